/*
 * Adapts a receiver lambda to OnRefreshListener, calling it with the refreshing layout as
 * receiver.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class FunctionResultSource(private val callback: RefreshLayout.() -> Unit) : OnRefreshListener {
    override fun onRefresh(listener: RefreshLayout) {
        CallProbe.enter(22431)
        callback.invoke(listener)
        CallProbe.exit(22431)
    }
}
