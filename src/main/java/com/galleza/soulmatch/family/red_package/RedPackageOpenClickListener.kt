/*
 * Starts opening the red package when a view is clicked. Clicks that ClickThrottle flags are
 * dropped; all others run RequestOpenTask on the main dispatcher.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.Trace
import com.galleza.windmoon.ViewJobBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RedPackageOpenClickListener(private val dialog: RedPackageOpenDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        Trace.enter(3548)
        if (ClickThrottle.shouldThrottle(view)) {
            // Every return path closes the Trace.enter above, including this early one.
            Trace.exit(3548)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main, block = { RequestOpenTask(dialog, view).run() })
        ViewJobBinder.bind(job, view)
        Trace.exit(3548)
    }
}
