/*
 * Declares what a refresh header or footer component reports to a SmartRefreshLayout
 * RefreshLayout: drag and release progress as a percent with offset, height and maximum drag
 * height, plus initialization, release, animation start and finish. It also supplies its view,
 * spinner style and colours.
 */
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX;

import android.view.View;

import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@RestrictTo(LIBRARY_GROUP_PREFIX)
public interface RefreshComponent extends OnRefreshStateChangedListener {

    /** 设置主体颜色 */
    void setPrimaryColors(int... colors);

    void onMoving(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset,  int height, int maxDragHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Returns an int to the refresh layout when the refresh ends, with success telling whether it
     * worked.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    SpinnerStyle getSpinnerStyle();

    View getView();

    /** 是否支持横向拖动 */
    boolean isSupportHorizontalDrag();

    void onInitialized(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * Takes a RefreshController as the old state and ints for the new state and drag flag.
     */
    void onStateChanged(RefreshController oldState, int newState, int isDrag);
}
