/*
 * Eager singleton that hands Runnable tasks to the executor from ThreadPools.IO_THREAD_POOL, which
 * is fetched once when the class initializes.
 */
package com.galleza.windmoon;

import java.util.concurrent.ExecutorService;

public final class isVisible {
    public static final isVisible INSTANCE;

    private final ExecutorService executor;

    static {
        removeOnDestinationChangedListener.enter(3);
        INSTANCE = new isVisible();
        removeOnDestinationChangedListener.exit(3);
    }

    private isVisible() {
        removeOnDestinationChangedListener.enter(1);
        executor = ThreadPools.IO_THREAD_POOL.get();
        removeOnDestinationChangedListener.exit(1);
    }

    public void handleMessage(Runnable task) {
        removeOnDestinationChangedListener.enter(2);
        // execute returns without waiting; the task runs later on a pool thread, and the executor
        // decides how a rejected task is handled.
        executor.execute(task);
        removeOnDestinationChangedListener.exit(2);
    }
}
