/*
 * Provides one fixed pool of 10 threads shared by the whole process. The instance is created
 * lazily with double-checked locking on the volatile field. submit creates a fresh pool if the
 * current one has been shut down.
 */
package com.microquation.linkedme.android.server;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskExecutor {
    private static volatile TaskExecutor instance = null;
    private final int poolSize = 10;
    private ExecutorService executor;
    /**
     * Set only by startTask and reported by isStarted; plain submit leaves it unchanged.
     */
    private boolean started;


    private TaskExecutor() {
        started = false;
        createExecutor();
    }

    public static TaskExecutor getInstance() {

        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private static void initInstance() {
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
    }

    private void createExecutor() {
        synchronized (this) {
            executor = Executors.newFixedThreadPool(poolSize);
        }
    }

    public Future<?> submit(Runnable task) {
        if (executor.isShutdown()) {
            createExecutor();
        }
        return executor.submit(task);
    }

    public boolean isStarted() {
        return started;
    }

    public Future<?> startTask(Runnable task) {
        started = true;
        return submit(task);
    }


}
