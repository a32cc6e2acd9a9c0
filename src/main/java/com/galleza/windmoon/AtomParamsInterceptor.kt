/*
 * Appends the key/value pairs from the supplied getter to the URL of every outgoing OkHttp
 * request, then passes the rebuilt request down the chain; the getter is called again for each
 * request.
 */
package com.galleza.windmoon

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AtomParamsInterceptor(private val atomGetter: () -> Map<String, Any>) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val urlBuilder = request.url.newBuilder()
        val atomValues = atomGetter()
        for (entry in atomValues.entries) {
            val value = entry.value.toString() ?: ""
            // addQueryParameter appends rather than replaces, so a key already in the URL ends up
            // there twice.
            urlBuilder.addQueryParameter(entry.key, value)
        }
        val url = urlBuilder.build()
        val newRequest = request.newBuilder()
                .url(url)
                .build()
        return chain.proceed(newRequest)
    }
}
