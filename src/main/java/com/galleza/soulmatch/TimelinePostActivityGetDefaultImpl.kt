/*
 * Closes the timeline post screen when tapped. Unless Throttle.shouldThrottle flags the clicked
 * view, a coroutine on the main thread calls the activity's onBackPressed. The job is then passed,
 * with the view, to ViewJobBinder.attachNodeHost.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Throttle
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelinePostActivityGetDefaultImpl(val activity: TimelinePostActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(22522)
        // A throttled click closes the trace and returns without launching anything.
        if (Throttle.shouldThrottle(v)) {
            MethodTrace.exit(22522)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(24941)
            activity.onBackPressed()
            MethodTrace.exit(24941)
        }
        ViewJobBinder.attachNodeHost(job, v)
        MethodTrace.exit(22522)
    }
}
