package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Adapts a lambda to OnRefreshListener; onRefresh hands the layout to it.
 */
class ResultSourceWrapper(private val function: (RefreshLayout) -> Unit) : OnRefreshListener {
    override fun onRefresh(listener: RefreshLayout) {
        function.invoke(listener)
    }
}
