/*
 * Error handler for the performance init Single; it logs the throwable's message, or null when
 * none is given.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Logger
import rx.functions.Action1

internal object InitErrorLogger : Action1<Throwable> {
    override fun call(t: Throwable?) {
        logInitError(t)
    }

    private fun logInitError(t: Throwable?) {
        Logger.log("PerformanceComponent, init error, msg = " + t?.message)
    }
}
