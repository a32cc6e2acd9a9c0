package com.galleza.windmoon

/**
 * Hands each listener to the wrapped function and drops its return value.
 */
class ResultCallbackWrapper(private val function: Function1<ResultListener, Any?>) : ResultCallback {
    override fun addListener(listener: ResultListener) {
        MethodTrace.enter(8252)
        function(listener)
        MethodTrace.exit(8252)
    }
}
