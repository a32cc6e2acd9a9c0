package com.galleza.windmoon

/** Adapts a lambda to LoadMoreListener; onLoadMore hands the layout to it. */
class LoadMoreListenerWrapper(private val function: (ResultListener) -> Unit) : LoadMoreListener {
    override fun onLoadMore(refreshLayout: ResultListener) {
        function(refreshLayout)
    }
}
