package com.galleza.windmoon

import okhttp3.Interceptor

/**
 * Stand-in for the network library's default interceptor that app start (NetworkInitTask) adds
 * last; its own work is not in the tree: it passes each request on as it is.
 */
object NetInterceptors {
    @JvmStatic
    val defaultInterceptor: Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }
}
