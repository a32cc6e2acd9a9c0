package com.galleza.windmoon

object InterceptorRegistry {
    /**
     * Unchecked: every interceptor must accept whatever type intercept receives.
     */
    val interceptors = ArrayList<Function1<*, Boolean>>()

    // Every interceptor is run; the result is true if any of them returned true.
    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> intercept(t: T): Boolean = interceptors.fold(false) { acc, interceptor -> (interceptor as (T) -> Boolean)(t) || acc }
}
