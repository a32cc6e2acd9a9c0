/*
 * Task that starts, stops and reports active and pending states.
 */
package com.galleza.windmoon;

public interface ToggleableTask {

    void start();

    void stop();

    boolean isActive();

    boolean isPending();
}
