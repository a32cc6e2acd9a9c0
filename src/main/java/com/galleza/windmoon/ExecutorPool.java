/*
 * Supplies the executors of Fresco's image pipeline from two thread pools. Storage reads and
 * writes, background tasks and thumbnail production go to the IO pool. Decoding and lightweight
 * background tasks go to the computation pool. The executors are fetched once in the constructor,
 * and the same ones are returned on every call.
 */
package com.galleza.windmoon;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

class ExecutorPool implements ExecutorSupplier {

    private final Executor ioExecutor;
    private final Executor decodeExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightweightExecutor;

    ExecutorPool() {
        Tracer.enter(1372);
        ioExecutor = ThreadPools.IO_THREAD_POOL.get();
        decodeExecutor = ThreadPools.COMPUTATION_THREAD_POOL.get();
        backgroundExecutor = ThreadPools.IO_THREAD_POOL.get();
        lightweightExecutor = ThreadPools.COMPUTATION_THREAD_POOL.get();
        Tracer.exit(1372);
    }

    @Override
    public Executor forLocalStorageRead() {
        return ioExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return ioExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }

    @Override
    public Executor forThumbnailProducer() {
        return ioExecutor;
    }

    /** Fresco's timed background work (one thread, made on first use). */
    private java.util.concurrent.ScheduledExecutorService scheduledExecutor;

    @Override
    public synchronized java.util.concurrent.ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
        // synchronized makes concurrent first calls share one executor rather than each creating
        // its own thread.
        if (scheduledExecutor == null) {
            scheduledExecutor = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        }
        return scheduledExecutor;
    }
}
