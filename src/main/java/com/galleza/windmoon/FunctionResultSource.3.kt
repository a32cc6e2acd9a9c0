package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class FunctionResultSource(private val callback: RefreshLayout.() -> Unit) : ResultSource {
    /**
     * Runs the lambda with the listener as receiver, synchronously, on every register call.
     */
    override fun register(listener: RefreshLayout) {
        CallProbe.enter(22431)
        callback.invoke(listener)
        CallProbe.exit(22431)
    }
}
