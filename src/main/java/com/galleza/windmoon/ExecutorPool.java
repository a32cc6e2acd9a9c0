package com.galleza.windmoon;

import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

class ExecutorPool implements ExecutorSupplier {

    private final Executor ioExecutor;
    private final Executor decodeExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightweightExecutor;

    /**
     * IO, background and thumbnail work share the primary executor. Decode and lightweight tasks
     * share the secondary one. Long IO jobs can therefore delay background tasks but not decodes.
     */
    ExecutorPool() {
        Tracer.enter(1372);
        ioExecutor = ExecutorHolders.primary.get();
        decodeExecutor = ExecutorHolders.secondary.get();
        backgroundExecutor = ExecutorHolders.primary.get();
        lightweightExecutor = ExecutorHolders.secondary.get();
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

}
