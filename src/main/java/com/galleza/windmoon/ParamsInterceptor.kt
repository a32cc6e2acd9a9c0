/*
 * Rewrites each outgoing request's URL so that every entry of the map from getAtomMap is appended
 * as a query parameter before the chain proceeds.
 */
package com.galleza.windmoon

import okhttp3.Interceptor
import okhttp3.Response

class ParamsInterceptor(private val getAtomMap: () -> Map<String, Any?>):Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.url.newBuilder()
        // The map is fetched again for each request; a null value becomes an empty parameter, and
        // same-named parameters already present stay because addQueryParameter appends.
        getAtomMap().entries.forEach {
            it.value?.run {
                builder.addQueryParameter(it.key, it.value.toString())
            }?: builder.addQueryParameter(it.key, "")
        }
        val url = builder.build()
        return chain.proceed(request.newBuilder()
            .url(url)
            .build())
    }

}
