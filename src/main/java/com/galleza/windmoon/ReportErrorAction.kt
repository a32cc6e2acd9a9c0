/*
 * Rx error callback for the share report. It logs the throwable's stack trace at debug level and
 * does nothing else.
 */
package com.galleza.windmoon

import android.util.Log
import rx.functions.Action1

internal object ReportErrorAction : Action1<Throwable?> {
    override fun call(error: Throwable?) {
        Trace.enter(24892)
        logError(error)
        Trace.exit(24892)
    }

    fun logError(error: Throwable?) {
        Trace.enter(24893)
        Logger.debug("LinkedMEProcessor report failed [msg:%s]", Log.getStackTraceString(error))
        Trace.exit(24893)
    }

    init{
        Trace.enter(24896)
        Trace.exit(24896)
    }
}
