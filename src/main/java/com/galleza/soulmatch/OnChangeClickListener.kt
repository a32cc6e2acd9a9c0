package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnChangeClickListener(private val dialog: MediaPickDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(8085)
        // Throttled clicks return early but still close the trace, keeping enter and exit paired.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(8085)
            return
        }
        // The photo tab (album list) opens on the main thread, and ViewJobs.spawn ties the job to v.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(16610)
            dialog.showImageTab()
            MethodTrace.exit(16610)
        }
        ViewJobs.spawn(job, v)
        MethodTrace.exit(8085)
    }
}
