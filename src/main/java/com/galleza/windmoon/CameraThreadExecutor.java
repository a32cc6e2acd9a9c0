/*
 * Runs submitted tasks on a pool of named threads whose size follows the number of camera ids
 * reported by a CameraSource. One lock guards the current pool: execute forwards to it, shutdown
 * stops it, and updatePoolSize replaces a stopped pool with a fresh one before resizing. Calling
 * updatePoolSize after shutdown therefore makes the instance usable again. Until then,
 * ThreadPoolExecutor's default policy rejects new tasks.
 */
package com.galleza.windmoon;

import androidx.camera.core.CameraUnavailableException;
import androidx.core.util.Preconditions;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraThreadExecutor implements Executor {

    /**
     * Static, so the number suffix in thread names counts across every pool this class creates,
     * including replacement pools.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName(
                    String.format(Locale.US, "CameraX-core_camera_%d",
                            threadCount.getAndIncrement()
                    )
            );
            return thread;
        }
    };

    private final Object lock = new Object();
    private ThreadPoolExecutor executor;

    public CameraThreadExecutor() {
        executor = createExecutor();
    }

    public void updatePoolSize(CameraSource cameraSource) {
        Preconditions.checkNotNull(cameraSource);

        ThreadPoolExecutor executor;
        synchronized (lock) {
            if (this.executor.isShutdown()) {
                this.executor = createExecutor();
            }
            // Keep a local reference so the resize below runs outside the lock.
            executor = this.executor;
        }

        int size = 0;

        try {
            size = cameraSource.getCameraIds().size();
        } catch (CameraUnavailableException e) {
            e.printStackTrace();
        }

        // 最小为1
        size = Math.max(1, size);

        // Raising the maximum first lets the pool grow, for example from 1 to 3, because the core
        // size may not exceed the maximum.
        executor.setMaximumPoolSize(size);
        executor.setCorePoolSize(size);
    }

    public void shutdown() {
        synchronized (lock) {
            if (!executor.isShutdown())
                executor.shutdown();
        }
    }

    @Override
    public void execute(Runnable runnable) {
        Preconditions.checkNotNull(runnable);

        synchronized (lock) {
            executor.execute(runnable);
        }
    }

    /**
     * The queue is unbounded, so no thread beyond the core size is ever started; the core size
     * alone sets how many tasks run at once.
     */
    private static ThreadPoolExecutor createExecutor() {
        return new ThreadPoolExecutor(
                1,
                1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                threadFactory
        );
    }
}
