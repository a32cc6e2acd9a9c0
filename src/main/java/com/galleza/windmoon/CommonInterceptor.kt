package com.galleza.windmoon

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stand-in for the Retrofit client's first interceptor of app start (NetworkInitTask), whose own
 * work is not in the tree: it passes each request on as it is (the common parameters are added by
 * the ParamsInterceptor after it).
 */
class CommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
