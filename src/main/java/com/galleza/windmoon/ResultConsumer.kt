package com.galleza.windmoon

/** A request callback written as a block; it is itself the function the request calls. */
class ResultConsumer<T>(private val block: (T) -> Unit) : (T) -> Unit {
    override fun invoke(result: T) = block(result)
}
