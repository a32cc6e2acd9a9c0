package com.galleza.windmoon

/**
 * R is contravariant, so a ResultMapper<Any> serves where ResultMapper<Foo> is required.
 */
interface ResultMapper<in R> {
    fun mapResult(result: R): Int
    fun onError(error: Exception): Int
}
