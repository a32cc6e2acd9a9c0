/*
 * Logs any error from the link message stream as a formatted info line that includes the
 * throwable's message.
 */
package com.galleza.windmoon

import rx.functions.Action1

object LinkMessageErrorHandler : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        throwable.logError()
    }

    fun Throwable.logError() {
        "observe link message error.$message".formatLogMessage().info()
    }
}
