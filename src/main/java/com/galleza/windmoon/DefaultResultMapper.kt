package com.galleza.windmoon

class DefaultResultMapper<T> : ResultMapper<T> {
    /**
     * Maps every result and every error to -1, whatever the input.
     */
    override fun mapResult(result: T): Int = -1
    override fun onError(e: Exception): Int = -1
}
