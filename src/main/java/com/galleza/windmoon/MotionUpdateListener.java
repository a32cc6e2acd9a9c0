package com.galleza.windmoon;

/**
 * Callback for motion progress updates. 动画进度变化的回调
 * */
public interface MotionUpdateListener {
    
    /**
     * Update this listener with the current motion state.
     * @param startId      The start value
     * @param endId        The end value
     * @param progress     The progress
     * */
    void onMotionUpdate(float startId, float endId, float progress);
}
