package com.galleza.windmoon;

import com.quavatro.tenon.login.ui.widget.wheel.WheelView;

/**
 * Told when a wheel's current item changes, with the old and the new index.
 */
public interface WheelChangingListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
