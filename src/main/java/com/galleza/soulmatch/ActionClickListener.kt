package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActionClickListener(private val dialog: MediaPickDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        MethodTracer.enter(8267)
        // Throttled taps return early and never reach notifyImageSelection.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(8267)
            return
        }
        // notifyImageSelection runs on the main thread in a later dispatch, not inside this
        // onClick call.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(18276)
            dialog.notifyImageSelection()
            MethodTracer.exit(18276)
        }
        JobViewBinder.bind(job, v)
        MethodTracer.exit(8267)
    }
}
