package com.galleza.windmoon;

/**
 * Carries out an update request and reports back through the callback.
 */
public interface Updater {
    void update(UpdateCallback response, UpdateRequest request);

    void flush();
}
