package com.galleza.windmoon

import io.netty.util.concurrent.Future
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture

/**
 * Waits for a send future and, if present, its timeout future; cancellation is ignored.
 */
class SendFutureWaiter(private val sendFuture: Future<*>, private val timeoutFuture: ScheduledFuture<*>?) {

    /**
     * Waits for the send, then the timeout task; a cancelled send skips waiting on the timeout.
     */
    fun await() {
        try {
            sendFuture.get()
            if (timeoutFuture != null) {
                timeoutFuture.get()
            }
        } catch (ignored: CancellationException) {
        }
    }
}
