/*
 * Callbacks for scroll progress: start and stop report offset and available distance, while change
 * and scroll events report positions and state.
 */
package com.galleza.windmoon;

public interface ScrollListener {
    void onScrollStarted(int scrollOffset, int availableScrollDistance);

    void onScrollChanged(int currentPosition, int targetPosition, float positionOffset, boolean stable);

    void onScrolled(int scrollState, int expectScrollState, float scrollOffset, boolean isScrollStart);

    void onScrollStopped(int scrollOffset, int availableScrollDistance);
}
