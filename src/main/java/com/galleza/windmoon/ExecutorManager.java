package com.galleza.windmoon;

import java.util.concurrent.ExecutorService;

/** The executors of the startup framework: its IO work runs on the shared IO pool. */
public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getIoExecutor() {
        return ThreadPools.IO_THREAD_POOL.get();
    }
}
