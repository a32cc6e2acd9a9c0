/*
 * Callback reporting whether the left and right sides are selected.
 */
package com.galleza.windmoon;

/**
 * 选择器状态变化接口类
 */
public interface OnStateChangeListener {
    void onStateChanged(boolean leftSelected, boolean rightSelected);
}
