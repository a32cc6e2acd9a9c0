/*
 * Callbacks that receive the WheelView whose scrolling has started or finished.
 */
package com.galleza.windmoon;

import com.quavatro.tenon.login.ui.widget.wheel.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
