package com.galleza.windmoon;

import java.io.IOException;

/**
 * Store of steps keyed by int id; loading and saving may throw IOException.
 */
public interface requestLayout {
    scrollStep findStep(int id);

    void clearStep(int id);

    int countSteps(removeAndRecycleViews request);

    scrollStep loadStep(removeAndRecycleViews request) throws IOException;

    boolean hasStep(int id);

    boolean isReady();

    String resolveName(String name);

    scrollStep putStep(removeAndRecycleViews request, scrollStep step);

    boolean saveStep(scrollStep step) throws IOException;
}
