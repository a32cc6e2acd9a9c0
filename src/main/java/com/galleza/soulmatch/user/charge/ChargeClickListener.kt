/*
 * Click listener that ignores throttled clicks and otherwise launches a main-thread coroutine,
 * tied to the clicked view through attachNodeHost.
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

class ChargeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        traceEnter(18712)
        if (v.shouldThrottle()) {
            // The early return still emits the exit trace, so every traceEnter stays paired.
            traceExit(18712)
            return
        }

        GlobalScope.launch(Dispatchers.Main) {

        }.attachNodeHost(v)
        traceExit(18712)
    }
}
