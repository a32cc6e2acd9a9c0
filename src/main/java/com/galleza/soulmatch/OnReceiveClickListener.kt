/*
 * Handles a click by running ReceiveNoticeTask, which closes the safe notice bar, on the main
 * thread; clicks the view reports as throttled are dropped.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnReceiveClickListener internal constructor(val activity: IMMessageListActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(19377)

        if (view.shouldThrottle()) {
            MethodTracer.exit(19377)
            return
        }

        // The task is dispatched, so it runs after onClick has returned and after its exit trace.
        GlobalScope.launch(Dispatchers.Main) {

            ReceiveNoticeTask(this@OnReceiveClickListener, view).run()

        }.attachNodeHost(view)
        MethodTracer.exit(19377)
    }
}
