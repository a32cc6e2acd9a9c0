/*
 * Click listener that drops throttled clicks and otherwise runs the optional action in a coroutine
 * attached to the clicked view.
 */
package com.galleza.soulmatch.user.charge

import android.view.View
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DelayedClickListener(val action: (() -> Unit)?) : View.OnClickListener {

    override fun onClick(v: View) {
        traceEnter(18813)
        if (v.shouldThrottle()) {
            traceExit(18813)
            return
        }

        // Dispatchers.Main posts the work, so the action runs after onClick returns.
        GlobalScope.launch(Dispatchers.Main) {
            // A null action still launches the coroutine, which then does nothing.
            action?.invoke()
        }.attachNodeHost(v)
        traceExit(18813)
    }
}
