package com.galleza.windmoon

import com.wellara.conn.core.uint.UInt16
import io.netty.util.concurrent.Future
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ScheduledFuture

/**
 * One request that [ApmProxySender] routes over the long connection: the command, its JSON, the
 * id that pairs the server's reply with it, the caller's callback and the reply timeout in seconds.
 */
class ProxyMessage private constructor(
    val connId: UInt16,
    val json: JSONObject,
    val callback: ProxyCallback,
    val timeout: Int,
    val id: String
) {
    class Builder internal constructor(private val connId: UInt16, private val json: JSONObject) {
        private var callback: ProxyCallback? = null
        private var timeout = 0

        fun setCallback(callback: ProxyCallback) = apply { this.callback = callback }

        fun setTimeout(timeout: Int) = apply { this.timeout = timeout }

        fun build(): ProxyMessage = ProxyMessage(
            connId, json, callback ?: throw IllegalStateException("callback may not be null"),
            timeout, UUID.randomUUID().toString()
        )
    }

    companion object {
        @JvmStatic
        fun builder(connId: UInt16, json: JSONObject) = Builder(connId, json)
    }
}

/** The long connection's commands that the APM sends with. */
object ApmCommands {
    /** A business request carried over the long connection (its sync request command). */
    @JvmStatic
    fun getConnectCommand(): UInt16 = Commands.CMD_SYNC_REQ
}

/** A routed request's pending write and reply timer. */
class SendHandle(private val future: Future<Void>, private val timeout: ScheduledFuture<*>?) {
    /** Waits until the request is written to the connection (or its write failed). */
    fun execute() {
        future.awaitUninterruptibly()
    }

    /**
     * Waits until the reply has come or the wait for it has timed out: the reply (or a failed
     * write) cancels the timeout, which otherwise runs when the time is up.
     */
    fun await() {
        future.awaitUninterruptibly()
        try {
            timeout?.get()
        } catch (e: CancellationException) {
        } catch (e: ExecutionException) {
        }
    }
}
