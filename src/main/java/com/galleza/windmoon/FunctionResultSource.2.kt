/*
 * Adapts a lambda to the refresh listener interface. Each refresh passes the RefreshLayout to the
 * lambda between trace markers and discards its return value.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class FunctionResultSource(private val function: (listener: RefreshLayout) -> Any?) :
        OnRefreshListener {
    override fun onRefresh(listener: RefreshLayout) {
        Trace.enter(7146)
        function(listener)
        Trace.exit(7146)
    }
}
