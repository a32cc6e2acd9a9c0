/*
 * Click listener that drops throttled clicks and otherwise launches a main-thread coroutine
 * running videoDateIntroSuspend with the fragment and the clicked view. The launched job is passed
 * to attachToParent along with that view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachToParent
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DebouncedClickListener(private val fragment: DateUtilFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(11685)
        if (v.shouldThrottle) {
            MethodTrace.exit(11685)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            com.galleza.soulmatch.videoDateIntroSuspend(fragment, v)
        }.attachToParent(v)
        MethodTrace.exit(11685)
    }
}
