// Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener under its renamed name ResultHandler
// (onLoadMore renamed addListener), so that the stand-in layout's XI takes it, as ResultSource
// does for the refresh listener.
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public interface ResultHandler extends OnLoadMoreListener {
    void addListener(RefreshLayout listener);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        addListener(refreshLayout);
    }
}
