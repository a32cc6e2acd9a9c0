/*
 * Shared RxJava error callback that logs the failure's message through printLog.
 */
package com.galleza.soulmatch.user.charge

import com.galleza.windmoon.printLog
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit
import rx.functions.Action1

internal object ErrorLogger : Action1<Any> {

    init {
        traceEnter(18909)
        traceExit(18909)
    }

    override fun call(t: Any) {
        traceEnter(18905)
        // Items must be Throwables, or the cast throws ClassCastException.
        logError(t as Throwable)
        traceExit(18905)
    }

    fun logError(e: Throwable?) {
        traceEnter(18908)
        // A null error or a null message is printed as the text null.
        printLog("something error, msg = ${e?.message}")
        traceExit(18908)
    }
}
