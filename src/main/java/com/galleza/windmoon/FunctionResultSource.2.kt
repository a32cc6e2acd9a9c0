package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Registering hands the listener straight to the function. Nothing is kept here.
 */
class FunctionResultSource(private val function: (listener: RefreshLayout) -> Any?) :
        ResultSource {
    override fun register(listener: RefreshLayout) {
        Trace.enter(7146)
        function(listener)
        Trace.exit(7146)
    }
}
