package com.galleza.windmoon;

/**
 * Receives a PathOffset through a single callback.
 */
public interface PathOffsetCallback {
    void onPathOffset(PathOffset pathOffset);
}
