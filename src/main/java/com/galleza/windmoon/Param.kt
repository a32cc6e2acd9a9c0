package com.galleza.windmoon

/**
 * R is contravariant, so a Param<Any> serves where Param<Foo> is required.
 */
interface Param<in R> {
    fun mapResult(result: R): Int
    fun onError(error: Exception): Int
}
