package com.galleza.windmoon

import org.json.JSONObject

/** Keeps the long link's reply (as text), or its failure code and message, for [LongLinkInterceptor]. */
class LongLinkCallback : ProxyCallback {
    @Volatile
    var json: String? = null
    @Volatile
    var code = 0
    @Volatile
    var message: String? = null

    override fun onResult(o: JSONObject?) {
        json = o?.toString()
    }

    override fun onFailure(i: Int, e: Throwable?) {
        code = i
        message = e?.message
    }
}
