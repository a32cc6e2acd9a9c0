package com.galleza.windmoon;

/**
 * Receives a PathOffset through a single callback.
 */
public interface PathOffsetCallback {
    void onPathOffset(PathOffset pathOffset);

    /** The offset handed to onPathOffset. */
    interface PathOffset {
    }
}
