/*
 * Static factories for layoutDecorated pools whose core and maximum sizes are equal and whose
 * queue is unbounded, so the thread count stays fixed and surplus tasks wait in the queue.
 */
package com.galleza.windmoon;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的简单封装。
 */
public class layoutDecoratedWithMargins {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * For example, with 4 processors this is 4 * 2 + 1 = 9 threads.
     */
    public static final int maxPoolSize = cpuCount * 2 + 1;

    public static layoutDecorated newFixedPool(int nThreads, ThreadFactory factory) {
        return new layoutDecorated(nThreads, nThreads, 30L, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(), factory);
    }

    public static layoutDecorated newCpuPool(ThreadFactory factory) {
        return new layoutDecorated(maxPoolSize, maxPoolSize,
                30L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), factory);
    }
}
