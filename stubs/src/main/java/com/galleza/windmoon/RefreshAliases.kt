// Stand-in for SmartRefreshLayout 1.x's RefreshLayout, OnRefreshListener and OnLoadMoreListener under
// the renamed names the code uses (ResultListener, RefreshListener, LoadMoreListener).
package com.galleza.windmoon

typealias ResultListener = com.scwang.smartrefresh.layout.api.RefreshLayout
typealias RefreshListener = com.scwang.smartrefresh.layout.listener.OnRefreshListener
typealias LoadMoreListener = com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
