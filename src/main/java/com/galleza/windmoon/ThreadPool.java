package com.galleza.windmoon;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool of the app; see {@link ThreadPools} for the shared ones.
 */
public class ThreadPool extends ThreadPoolExecutor {
    public ThreadPool(int coreSize, int maxSize, long keepAliveSeconds, BlockingQueue<Runnable> queue,
                      ThreadFactory factory) {
        super(coreSize, maxSize, keepAliveSeconds, TimeUnit.SECONDS, queue, factory);
    }
}
