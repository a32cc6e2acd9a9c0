/*
 * Adapts a lambda into an OnRefreshListener and passes it the refreshing layout.
 */
package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ResultSourceAdapter(
    private val handler: (RefreshLayout) -> Unit
) : OnRefreshListener {
    override fun onRefresh(listener: RefreshLayout) {
        handler(listener)
    }
}
