package com.galleza.windmoon;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX;

import android.view.View;

import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Contract for a view driven by the refresh layout. It receives drag progress, release, animation
 * start and finish, and state changes.
 */
@RestrictTo(LIBRARY_GROUP_PREFIX)
public interface RefreshComponent extends RefreshListener {

    /** 设置主体颜色 */
    void setPrimaryColors(int... colors);

    void onMoving(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset,  int height, int maxDragHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStartAnimator(ResultListener refreshLayout, int height, int maxDragHeight);

    int onFinish(ResultListener refreshLayout, boolean success);

    SpinnerStyle getSpinnerStyle();

    View getView();

    /** 是否支持横向拖动 */
    boolean isSupportHorizontalDrag();

    void onInitialized(ResultListener refreshLayout, int height, int maxDragHeight);

    void onStateChanged(RefreshController oldState, int newState, int isDrag);
}
