/*
 * Click listener that drops throttled clicks and otherwise launches a main-thread coroutine
 * running openVoiceManagerSuspend with the fragment and the clicked view. The launched job is
 * passed to attachToParent along with that view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachToParent
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DebouncedClickHandler(private val fragment: DateUtilFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(19785)
        if (v.shouldThrottle) {
            MethodTrace.exit(19785)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            com.galleza.soulmatch.openVoiceManagerSuspend(fragment, v)
        }.attachToParent(v)
        MethodTrace.exit(19785)
    }
}
