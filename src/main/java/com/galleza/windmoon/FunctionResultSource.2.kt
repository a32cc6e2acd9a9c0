package com.galleza.windmoon

/**
 * Registering hands the listener straight to the function. Nothing is kept here.
 */
class FunctionResultSource(private val function: (listener: ResultListener) -> Any?) :
        ResultSource {
    override fun register(listener: ResultListener) {
        Trace.enter(7146)
        function(listener)
        Trace.exit(7146)
    }
}
