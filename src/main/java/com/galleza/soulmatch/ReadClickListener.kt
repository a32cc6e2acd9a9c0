/*
 * Handles a click by running ReadSubmitTask, which sends the typed text, on the main thread;
 * throttled clicks are dropped.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReadClickListener internal constructor(internal val activity: IMMessageListActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(8994)

        if (view.shouldThrottle()) {
            MethodTracer.exit(8994)
            return
        }

        // Because the task runs later on Main, the input field is read after onClick has returned.
        GlobalScope.launch(Dispatchers.Main) {

            ReadSubmitTask(this@ReadClickListener, view).run()

        }.attachNodeHost(view)
        MethodTracer.exit(8994)
    }
}
