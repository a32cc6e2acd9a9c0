package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.wheel.WheelView;

/**
 * Listener called when a wheel starts scrolling and when it stops.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
