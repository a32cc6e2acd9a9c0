/*
 * Forwards a click to the activity's onBackPressed. Clicks rejected by shouldThrottle return at
 * once; others launch a main-dispatcher coroutine for the call, bound to the clicked view through
 * bindLifecycle.
 */
package com.galleza.soulmatch.family.apply

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindLifecycle
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BackClickListener(
    private val activity: FamilyApplyListActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(3434)
        if (v.shouldThrottle()) {
            MethodTrace.exit(3434)
            return@onClick
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(3444)
            activity.onBackPressed()
            MethodTrace.exit(3444)
        }.bindLifecycle(v)
        MethodTrace.exit(3434)
    }
}
