package com.galleza.windmoon

/**
 * Adapts a lambda to ResultSource; register hands each listener to it.
 */
class ResultSourceWrapper(private val function: (ResultListener) -> Unit) : ResultSource {
    override fun register(listener: ResultListener) {
        function.invoke(listener)
    }
}
