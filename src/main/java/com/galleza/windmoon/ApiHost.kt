package com.galleza.windmoon

/**
 * The host key (APP_HOST, UPLOAD_HOST, FINANCIAL_HOST) a Retrofit service talks to.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ApiHost(val value: String)
