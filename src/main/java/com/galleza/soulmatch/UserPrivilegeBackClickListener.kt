/*
 * Sends a click on the privilege screen's back control to the activity's onBackPressed, after
 * ClickThrottle filtering.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserPrivilegeBackClickListener(private val activity: UserPrivilegeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(22434)
        // A throttled click returns early and still exits the trace.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(22434)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(8964)
            // The coroutine can run after the activity has begun closing, so back is pressed only
            // while it is neither finishing nor destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.onBackPressed()
            }
            MethodTrace.exit(8964)
        }
        // Ties the launched job to the clicked view
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTrace.exit(22434)
    }
}
