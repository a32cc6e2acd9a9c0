/*
 * Sends OkHttp calls whose encoded path ApmProxySender can route over a long link instead of the
 * network, and builds the HTTP response locally from what a LongLinkCallback holds. The request is
 * turned into JSON, from the query for GET or from the body for POST. The companion flag gates all
 * of this.
 */
package com.galleza.windmoon

import android.util.Log
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.EMPTY_RESPONSE
import okio.Buffer
import org.json.JSONObject

class LongLinkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // While disabled, every request passes through untouched.
        if (!enabled) return chain.proceed(chain.request())

        val originUrl = chain.request().url
        val path = originUrl.encodedPath
        if (ApmProxySender.canRouteTo(path)) {
            ApmLog.warnTagged("APM_HTS", "请求长链: $originUrl")
            val method = chain.request().method
            // A null result, from another method or an unusable body, sends the request down the
            // normal chain instead.
            val json = when (method) {
                "GET" -> parseQuery(originUrl)
                "POST" -> parseRequestBody(chain.request().body)
                else -> null
            } ?: return chain.proceed(chain.request())

            val sentRequestMillis = System.currentTimeMillis()
            val callback = LongLinkCallback()
            val e = ApmProxySender.route(
                apmJson = json,
                host = originUrl.host,
                path = originUrl.encodedPath,
                method = method,
                callback = callback
            )
            // A null result from route skips the wait, and the callback is read as it stands.
            e?.await()

            val builder = Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
            // Any JSON held by the callback becomes a 200 response body; otherwise success stays
            // null.
            val success = callback.json?.let {
                val message = "长链返回成功：${callback.json}"
                ApmLog.warnTagged("APM_HTS", message)
                builder.body(it.toResponseBody())
                    .message(message)
                    .code(200)
            }

            if (success == null) {
                // Long-link failure codes are reported as gateway errors
                val httpCode = when (callback.code) {
                    -1 -> HttpURLConnection.HTTP_BAD_GATEWAY
                    -3 -> HttpURLConnection.HTTP_GATEWAY_TIMEOUT
                    else -> HttpURLConnection.HTTP_INTERNAL_ERROR
                }
                val msg = "长链返回失败：${callback.code}, ${callback.message}"
                ApmLog.warnTagged("APM_HTS", msg)
                builder.body(EMPTY_RESPONSE)
                    .message(msg)
                    .code(httpCode)
            }
            return builder.build()
        }
        return chain.proceed(chain.request())
    }

    private fun parseRequestBody(requestBody: RequestBody?): JSONObject? {
        val body = requestBody ?: return null
        // Bodies over 56 KiB (57344 bytes) are not routed; an unknown length of -1 passes this
        // check, so the decoded string is checked again below.
        if (body.contentLength() > 56 * 1024) return null
        val buffer = Buffer()
        body.writeTo(buffer)
        val contentType: MediaType? = body.contentType()
        val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8
        val bodyString = buffer.readString(charset)
        if (bodyString.length > 56 * 1024) return null
        // Malformed JSON is logged and yields null, so the request goes through the normal chain.
        return try {
            JSONObject(bodyString)
        } catch (e: Exception) {
            Log.e("APM_HTS", "$e")
            null
        }
    }

    private fun parseQuery(httpUrl: HttpUrl): JSONObject {
        return JSONObject()
            .apply {
                val queryParameterNames =
                    httpUrl.queryParameterNames.takeIf { it.isNotEmpty() } ?: return@apply
                for (index in 0 until httpUrl.querySize) {
                    val s = httpUrl.queryParameterName(index)
                    // Names are read by index, so a repeated name keeps its last value; empty
                    // names are skipped.
                    if (s.isNotEmpty()) {
                        put(s, httpUrl.queryParameterValue(index))
                    }
                }
            }
    }

    companion object {
        /**
         * Shared by all instances, and false until setEnabled(true) is called.
         */
        private var enabled = false
        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}
