/*
 * An RxJava error action that logs a failed save's message; a null throwable puts the text null
 * into the logged line.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Trace
import com.galleza.windmoon.errorLine
import rx.functions.Action1

object SaveInfoErrorAction : Action1<Throwable> {

    override fun call(t: Throwable?) {
        Trace.enter(4832)
        logError(t)
        Trace.exit(4832)
    }

    fun logError(e: Throwable?) {
        Trace.enter(4833)
        "saveInfo error, error = ${e?.message}".errorLine()
        Trace.exit(4833)
    }
}
