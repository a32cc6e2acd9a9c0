package com.galleza.windmoon

/**
 * The host, or host key, a Retrofit service talks to when the caller names none.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ServiceHost(val value: String)
