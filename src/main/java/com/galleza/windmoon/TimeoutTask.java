/*
 * The delay is fixed at construction; both methods lock this object, so concurrent calls never
 * leave two timeouts pending.
 */
package com.galleza.windmoon;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One timeout at a time: schedule replaces the pending one, cancel drops it.
 */
public class TimeoutTask {
    private final ScheduledExecutorService executor;
    private final long timeout;
    private final TimeUnit unit;
    private ScheduledFuture<?> pending;

    public TimeoutTask(ScheduledExecutorService executor, long timeout, TimeUnit unit) {
        this.executor = executor;
        this.timeout = timeout;
        this.unit = unit;
    }

    public synchronized void schedule(Runnable onTimeout) {
        cancel();
        // Each call restarts the full delay: with 5 seconds, scheduling at 0 s and again at 3 s
        // fires once, at 8 s.
        pending = executor.schedule(onTimeout, timeout, unit);
    }

    public synchronized void cancel() {
        if (pending != null) {
            // With false, a timeout already running is left to finish; only one not yet started is
            // stopped.
            pending.cancel(false);
            pending = null;
        }
    }

    public long getTimeout() {
        return timeout;
    }
}
