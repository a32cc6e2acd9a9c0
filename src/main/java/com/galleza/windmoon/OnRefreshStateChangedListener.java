package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Listener for refresh state changed event
 */
public interface OnRefreshStateChangedListener {
    /**
     * 状态变更事件
     *
     * @param refreshLayout 刷新布局
     * @param oldState      改变前的状态（代表刚刚完成的状态）
     * @param newState      改变后的状态（代表即将执行的状态）
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
