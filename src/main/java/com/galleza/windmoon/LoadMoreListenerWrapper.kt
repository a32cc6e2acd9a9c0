package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

/** Adapts a lambda to OnLoadMoreListener; onLoadMore hands the layout to it. */
class LoadMoreListenerWrapper(private val function: (RefreshLayout) -> Unit) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        function(refreshLayout)
    }
}
