package com.galleza.windmoon

import org.json.JSONObject
import java.util.UUID

/** The answer to an action report: the server's reply, or a failure code (-1 no connection, -2 send failed, -3 timeout). */
interface ReportCallback {
    fun onSuccess(response: JSONObject?)

    fun onFail(code: Int, e: Throwable?)
}

/** Sends an action report (a JSON whose "b" names its event) over the long connection. */
object ActionReporter {
    private const val TIMEOUT_SECONDS = 10

    private val sender = MessageSender()

    @JvmStatic
    fun report(json: JSONObject, callback: ReportCallback?) {
        val request = MessageRequest(Commands.CMD_SYNC_REQ, json, UUID.randomUUID().toString(), object : ResponseHandler {
            override fun onFailure(errorCode: Int, error: Throwable?) {
                callback?.onFail(errorCode, error)
            }

            override fun onResult(json: JSONObject?) {
                callback?.onSuccess(json)
            }
        })
        request.timeoutSeconds = TIMEOUT_SECONDS
        sender.send(request)
    }
}
