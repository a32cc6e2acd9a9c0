package com.galleza.windmoon

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Business results that the app handles in one place (e.g. an expired session) instead of the
 * caller: a result any interceptor takes is not passed to the request's callbacks.
 */
object ResultInterceptor {
    val interceptors = CopyOnWriteArrayList<(Any?) -> Boolean>()

    fun intercept(result: Any?): Boolean = interceptors.any { it(result) }
}
