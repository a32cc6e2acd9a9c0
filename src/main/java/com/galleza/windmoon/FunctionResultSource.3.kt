package com.galleza.windmoon

class FunctionResultSource(private val callback: ResultListener.() -> Unit) : ResultSource {
    /**
     * Runs the lambda with the listener as receiver, synchronously, on every register call.
     */
    override fun register(listener: ResultListener) {
        CallProbe.enter(22431)
        callback.invoke(listener)
        CallProbe.exit(22431)
    }
}
