package com.galleza.windmoon;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a retry after a delay (milliseconds) that grows by factor on every retry, up to maxMillis.
 * While one retry is pending, further requests are dropped; reset cancels it and starts over.
 */
public class RetryBackoff {
    private final long initialMillis;
    private final float factor;
    private final long maxMillis;
    private long delay;
    private ScheduledFuture<?> pending;

    public RetryBackoff(long initialMillis, float factor, long maxMillis) {
        this.initialMillis = initialMillis;
        this.factor = factor;
        this.maxMillis = maxMillis;
        this.delay = initialMillis;
    }

    public synchronized void throttle(ScheduledExecutorService executor, Runnable task) {
        if (pending != null && !pending.isDone()) {
            return;
        }
        pending = executor.schedule(task, delay, TimeUnit.MILLISECONDS);
        delay = Math.min((long) (delay * factor), maxMillis);
    }

    public synchronized void reset() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
        delay = initialMillis;
    }

    public synchronized void cancelPending() {
        if (pending != null) {
            pending.cancel(false);
        }
    }
}
