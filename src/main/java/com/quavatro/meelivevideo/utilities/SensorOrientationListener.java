package com.quavatro.meelivevideo.utilities;

/**
 * Told by SensorOrientation when the device's orientation (one of its direction codes) changes.
 */
public interface SensorOrientationListener {
    void onOrientationChange(int direction);
}
