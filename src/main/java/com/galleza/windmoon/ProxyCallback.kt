package com.galleza.windmoon

import org.json.JSONObject

/** Result of one message sent through ApmProxySender: the server's reply, or a failure code. */
interface ProxyCallback {
    fun onResult(o: JSONObject?)

    fun onFailure(i: Int, e: Throwable?)
}
