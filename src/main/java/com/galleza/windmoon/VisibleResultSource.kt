package com.galleza.windmoon

/**
 * Registering only invokes the function with the listener. No listener is stored.
 */
class VisibleResultSource(private val function: (listener: ResultListener) -> Any?) :
        ResultSource {
    override fun register(listener: ResultListener) {
        Trace.enter(7268)
        function.invoke(listener)
        Trace.exit(7268)
    }
}
