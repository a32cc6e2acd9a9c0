package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Registering only invokes the function with the listener. No listener is stored.
 */
class VisibleResultSource(private val function: (listener: RefreshLayout) -> Any?) :
        ResultSource {
    override fun register(listener: RefreshLayout) {
        Trace.enter(7268)
        function.invoke(listener)
        Trace.exit(7268)
    }
}
