// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener under its renamed name ResultSource
// (onRefresh renamed register), so that the stand-in layout's K0 takes it; the first-commit copy
// src/main/java/com/galleza/windmoon/ResultSource.java stays out of the build for that reason.
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface ResultSource extends OnRefreshListener {
    void register(RefreshLayout listener);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        register(refreshLayout);
    }
}
