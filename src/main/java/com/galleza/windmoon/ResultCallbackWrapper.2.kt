package com.galleza.windmoon

/**
 * Adapts a lambda to ResultCallback; addListener forwards each listener to it.
 */
class ResultCallbackWrapper(private val function: (ResultListener) -> Unit) : ResultCallback {
    override fun addListener(listener: ResultListener) {
        function.invoke(listener)
    }
}
