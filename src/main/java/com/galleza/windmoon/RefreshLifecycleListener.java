/*
 * Receives pull-to-refresh stage callbacks from a PtrFrameLayout, through prepare, begin, complete
 * and reset, plus each position change with touch state and previous status.
 */
package com.galleza.windmoon;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface RefreshLifecycleListener {

    public void onRefreshPrepared(PtrFrameLayout frame);

    public void onRefreshBegin(PtrFrameLayout frame);

    void onRefreshComplete(PtrFrameLayout frame);

    public void onRefreshReset(PtrFrameLayout frame);

    public void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte statusBeforeUpdate, in.srain.cube.views.ptr.indicator.PtrIndicator offset);
}
