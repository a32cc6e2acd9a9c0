package com.galleza.windmoon

/**
 * The base URL, or host key, a Retrofit service talks to.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BaseUrl(val value: String)
