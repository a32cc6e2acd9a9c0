package com.galleza.windmoon

import com.wellara.conn.core.uint.UInt16
import org.json.JSONObject
import java.util.UUID

/** Where the outcome of a message sent on a room's port goes. */
interface SocketCallback {
    fun onSocketSuccess(data: JSONObject?)

    fun onSocketFail(code: Int, cause: Throwable?)
}

/** A message to send on a room's port: its command and JSON, built into a sender request. */
object PortMessage {
    fun builder(cmd: UInt16, data: JSONObject) = Builder(cmd, data)

    class Builder(private val cmd: UInt16, private val data: JSONObject) {
        private var callback: SocketCallback? = null

        fun setCallback(callback: SocketCallback?) = apply { this.callback = callback }

        /** Each request gets its own id, as its reply is matched by it. */
        fun build(): MessageRequest = MessageRequest(cmd, data, UUID.randomUUID().toString(), object : ResponseHandler {
            override fun onFailure(errorCode: Int, error: Throwable?) {
                callback?.onSocketFail(errorCode, error)
            }

            override fun onResult(json: JSONObject?) {
                callback?.onSocketSuccess(json)
            }
        })
    }
}
