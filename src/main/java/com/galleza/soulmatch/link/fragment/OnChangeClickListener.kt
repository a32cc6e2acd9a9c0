/*
 * Sends clicks on a view to the fragment's handleMessage. Clicks the throttle rejects are dropped,
 * and the rest run in a main-thread coroutine.
 */
package com.galleza.soulmatch.link.fragment

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.Trace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnChangeClickListener(private val fragment: LinkOne2OneFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        Trace.enter(14416)
        if (ClickThrottle.shouldThrottle(view)) {
            Trace.exit(14416)
            return
        }
        // Dispatchers.Main posts the block, so handleMessage runs after onClick has returned. The
        // job is then handed, with the view, to ViewClickHelpers.
        GlobalScope.launch(Dispatchers.Main) {
            Trace.enter(14306)
            fragment.handleMessage(view)
            Trace.exit(14306)
        }.also {
            ViewClickHelpers.`K0$XI`(it, view)
        }
        Trace.exit(14416)
    }
}
