// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout: the 1.x
// name of the served 2.x RefreshLayout (finishRefresh, finishLoadMore, setEnableLoadMore, ...).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
    /** Whether pulling up loads more (1.x's getter; SmartRefreshLayout answers its setting). */
    default boolean isEnableLoadMore() {
        return false;
    }
}
