// Stand-in for SmartRefreshLayout 1.x's OnStateChangedListener under the renamed name the first-commit
// all-states listener (TransitionListener) extends: a layout's move from one refresh state to another.
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface newThread {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
