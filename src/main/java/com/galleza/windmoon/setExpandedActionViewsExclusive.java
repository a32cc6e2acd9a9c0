package com.galleza.windmoon;

/**
 * A callback interface with start and stop callbacks.
 */
public interface setExpandedActionViewsExclusive {

    /**
     * Called on start.
     */
    void onStart();

    /**
     * Called on stop.
     */
    void onStop();
}
