/*
 * Throttles a command on a ScheduledExecutorService with a delay that grows after each run.
 * throttle runs the command at once if at least the current delay has passed since lastRunTime.
 * Otherwise it schedules one deferred retry. After each immediate run, handleMessage multiplies
 * the delay up to the maximum. reset sets the delay back to the initial value and cancels any
 * pending retry. currentDelay and pendingTask are read and changed under the instance lock.
 */
package com.galleza.windmoon;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * setSmoothScrollbarEnabled control reaction speed
 *
 */
public class setSmoothScrollbarEnabled {

    private final int initialDelay;
    private final float multiplier;
    private final int maxDelay;

    /**
     * A value of zero or less means no run has been counted since construction or reset, and
     * getDelay and handleMessage both treat it as the initial delay.
     */
    private int currentDelay = -1;
    private ScheduledFuture pendingTask;
    private volatile long lastRunTime;

    public setSmoothScrollbarEnabled(int initialDelayMillis, float multiplier, int maxDelayMillis) {
        this.initialDelay = initialDelayMillis;
        this.multiplier = multiplier;
        this.maxDelay = maxDelayMillis;
    }

    public void handleMessage() {
        synchronized (this) {
            removeOnDestinationChangedListener.enter(41611);
            // Example with initial 100, multiplier 1.5 and max 300: the delay goes 100, 150, 225,
            // then 300. The int cast turns 225*1.5=337.5 into 337, which the cap then lowers to
            // 300.
            if (currentDelay <= 0) {
                currentDelay = initialDelay;
            } else {
                currentDelay = Math.min((int) (currentDelay * multiplier), maxDelay);
            }
            removeOnDestinationChangedListener.exit(41611);
        }
    }

    public int getDelay() {
        synchronized (this) {
            if (currentDelay > 0) {
                return currentDelay;
            } else {
                return currentDelay = initialDelay;
            }
        }
    }

    public void reset() {
        synchronized (this) {
            removeOnDestinationChangedListener.enter(41613);
            currentDelay = -1;
            cancelPending();
            removeOnDestinationChangedListener.exit(41613);
        }
    }

    public void throttle(final ScheduledExecutorService executor, final Runnable command) {
        removeOnDestinationChangedListener.enter(41615);
        long currentTime = ConnUtils.now();
        // This is the time elapsed since the last run, not the time left.
        long remainTime = currentTime - lastRunTime;
        long currentDelay = getDelay();

        if (remainTime < currentDelay) {
            currentDelay = getDelay();
            synchronized (this) {
                // 已有待执行的任务, 直接返回.
                if (pendingTask != null && !pendingTask.isDone()) {
                    removeOnDestinationChangedListener.exit(41615);
                    return;
                } else {
                    // The retry fires after the remaining gap, for example 150 ms when the delay
                    // is 200 and 50 have passed. It then calls throttle again, which repeats the
                    // elapsed-time check.
                    pendingTask = executor.schedule(() -> runDelayed(executor, command),
                            currentDelay - remainTime, TimeUnit.MILLISECONDS);
                }
            }
        } else {
            lastRunTime = ConnUtils.now();
            command.run();
            // increase the delay after each execution
            handleMessage();
        }
        removeOnDestinationChangedListener.exit(41615);
    }

    private void runDelayed(ScheduledExecutorService executor, Runnable command) {
        removeOnDestinationChangedListener.enter(41617);
        throttle(executor, command);
        removeOnDestinationChangedListener.exit(41617);
    }

    public void cancelPending() {
        synchronized (this) {
            removeOnDestinationChangedListener.enter(41616);
            ConnUtils.cancelQuietly(pendingTask);
            removeOnDestinationChangedListener.exit(41616);
        }
    }
}
