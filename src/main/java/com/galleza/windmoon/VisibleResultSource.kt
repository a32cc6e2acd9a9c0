/*
 * Adapts a lambda to the refresh listener interface. Each refresh hands the RefreshLayout to the
 * lambda between trace markers, and its return value is ignored.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class VisibleResultSource(private val function: (listener: RefreshLayout) -> Any?) :
        OnRefreshListener {
    override fun onRefresh(listener: RefreshLayout) {
        Trace.enter(7268)
        function.invoke(listener)
        Trace.exit(7268)
    }
}
