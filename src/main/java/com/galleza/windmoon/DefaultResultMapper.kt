/*
 * Retry strategy that maps every result and every exception to -1.
 */
package com.galleza.windmoon

class DefaultResultMapper<T> : RetryStrategy<T> {
    override fun mapResult(result: T): Int = -1
    override fun mapException(e: Exception): Int = -1
}
