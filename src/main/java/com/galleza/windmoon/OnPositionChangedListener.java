package com.galleza.windmoon;

/**
 * Listener for position changed event
 */
public interface OnPositionChangedListener {
    /**
     * 位置更新事件
     *
     * @param height        高度（区分上拉和下拉）
     */
    void onPositionChanged(int height);
}
