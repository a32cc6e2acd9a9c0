package com.galleza.windmoon

import java.io.File
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stand-in for the debug packages' interceptor that app start (NetworkInitTask) gives the app's
 * files folder; its own work is not in the tree: it passes each request on as it is.
 */
class DebugFileInterceptor(private val folder: File) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
