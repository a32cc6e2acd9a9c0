package com.galleza.windmoon

import kotlin.reflect.KClass

/**
 * Request annotations for ParamEntity classes; RequestSender reads them by member name.
 */
class UrlAnnotations private constructor() {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.CLASS)
    annotation class ProductUrl(val url: String, val builder: KClass<*>)

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.CLASS)
    annotation class DefineUrl(val url: String, val builder: KClass<*>)
}
