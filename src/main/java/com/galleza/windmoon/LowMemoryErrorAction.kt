/*
 * Error handler for the low-memory check. It clears checking itself because an RxJava error ends
 * the stream without onCompleted, so ResetCheckingAction never runs. It then passes true to the
 * caller's callback and logs the message.
 */
package com.galleza.windmoon

import com.galleza.windmoon.LowMemoryChecker.checking
import rx.functions.Action1

internal class LowMemoryErrorAction(private val onErrorCallback: ((Boolean) -> Unit)?) : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        MethodTrace.enter(9186)
        handleError(throwable)
        MethodTrace.exit(9186)
    }

    private fun handleError(throwable: Throwable?) {
        MethodTrace.enter(9190)
        checking = false
        onErrorCallback?.invoke(true)
        LogManager.log(formatLogMessage("lowmemory check error = ${throwable?.message}"))
        MethodTrace.exit(9190)
    }
}
