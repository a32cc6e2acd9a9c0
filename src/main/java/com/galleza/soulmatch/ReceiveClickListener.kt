/*
 * Opens the dialog's image tab on click. A throttled click returns at once; any other starts a
 * main-thread coroutine that calls showImageTab between its own trace entry and exit.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReceiveClickListener(private val dialog: MediaPickDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(24509)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(24509)
            return
        }
        // The photo tab opens on the main thread, and ViewJobs.spawn ties the job to v.
        val job = GlobalScope.launch(Dispatchers.Main) {
            // The coroutine traces under its own id, separate from onClick's, because it may run
            // after onClick has already exited.
            MethodTrace.enter(20414)
            dialog.showImageTab()
            MethodTrace.exit(20414)
        }
        ViewJobs.spawn(job, v)
        MethodTrace.exit(24509)
    }
}
