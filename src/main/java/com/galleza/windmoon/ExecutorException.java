/*
 * Plain mutable holder of scale, duration, frame, level and threshold values plus two flags, with
 * a check that level lies between 0 and 4.
 */
package com.galleza.windmoon;

public class ExecutorException {
    public float scaleX = 0.0f;
    public float scaleY = 0.0f;
    public long durationMs = 0;
    public int frame = 0;
    public int level = 4;
    public int threshold = 10;
    public boolean enabled = false;
    public boolean paused = false;

    public boolean isLevelValid() {
        return level >= 0 && level <= 4;
    }
}
