/*
 * Handles a click by refreshing the activity: unless the view's shouldThrottle check rejects the
 * click, it launches a coroutine on the main dispatcher that calls refresh and ties that job to
 * the view through bindLifecycle.
 */
package com.galleza.soulmatch.family.apply

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindLifecycle
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityClickListener(
    private val activity: FamilyApplyListActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(3470)
        if (v.shouldThrottle()) {
            MethodTrace.exit(3470)
            return@onClick
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3389)
            activity.refresh()
            MethodTrace.exit(3389)
        }.bindLifecycle(v)
        MethodTrace.exit(3470)
    }
}
