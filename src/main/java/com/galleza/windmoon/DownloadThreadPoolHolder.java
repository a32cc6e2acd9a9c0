/*
 * Supplies a shared pool for download work. A static supplier, built when the class loads,
 * produces a fixed pool of two threads from an InkeThreadFactory, and every holder instance reads
 * that same static supplier.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

public class DownloadThreadPoolHolder {

    private static final ValueSupplier<ThreadPool> threadPool;

    static {
        MethodTracer.enter(64983);
        // The anonymous supplier is wrapped by Suppliers.K0$XI and then by Suppliers.XI, and
        // getThreadPool returns whatever that wrapped supplier yields.
        threadPool = Suppliers.XI(Suppliers.K0$XI(new ValueSupplier<ThreadPool>() {

            @Override
            public ThreadPool get() {
                MethodTracer.enter(64976);
                ThreadPool createPool = createPool();
                MethodTracer.exit(64976);
                return createPool;
            }

            public ThreadPool createPool() {
                MethodTracer.enter(64975);
                ThreadPool newFixedPool = ThreadPools.newFixedPool(2, new InkeThreadFactory("DownloadThreadPools-", 10, false));
                MethodTracer.exit(64975);
                return newFixedPool;
            }
        }));
        MethodTracer.exit(64983);
    }

    public DownloadThreadPoolHolder() {
    }

    public ThreadPool getThreadPool() {
        MethodTracer.enter(64982);
        ThreadPool pool = threadPool.get();
        MethodTracer.exit(64982);
        return pool;
    }
}
