/*
 * Thread pool that calls every registered ExecutionListener around each task. The before hook runs
 * on the worker thread just ahead of the task. The after hook runs once the task finishes and
 * receives the throwable that ended it, or null when it completed normally.
 */
package com.galleza.windmoon;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class layoutDecorated extends ThreadPoolExecutor {

    public layoutDecorated(int corePoolSize,
                           int maximumPoolSize,
                           long keepAliveTime,
                           TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           ThreadFactory threadFactory) {

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public interface ExecutionListener {
        void onBeforeExecute(final Thread t, final Runnable r);
        void onAfterExecute(final Runnable r, final Throwable t);
    }

    /**
     * Copy-on-write list, so each hook loop walks a snapshot, and listeners added or removed from
     * another thread do not disturb a loop already running.
     */
    private final List<ExecutionListener> listeners = new CopyOnWriteArrayList<>();


    @Override protected void beforeExecute(final Thread t, final Runnable r) {
        super.beforeExecute(t, r);
        for (final ExecutionListener listener : listeners) {
            listener.onBeforeExecute(t, r);
        }
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
        // The base hook runs first, then the listeners in list order.
        super.afterExecute(r, t);
        for (final ExecutionListener listener : listeners) {
            listener.onAfterExecute(r, t);
        }
    }

}
