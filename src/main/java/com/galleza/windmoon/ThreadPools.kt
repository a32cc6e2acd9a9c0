package com.galleza.windmoon

import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory
import com.quavatro.ingkee.base.utils.guava.Suppliers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory

/** The app's shared thread pools, made on first use, and a maker of fixed pools. */
object ThreadPools {
    /** One thread per processor, for CPU work. */
    @JvmField
    val COMPUTATION_THREAD_POOL: Supplier<ThreadPool> = Suppliers.memoize(Supplier {
        newFixedPool(Runtime.getRuntime().availableProcessors(), InkeThreadFactory("Computation-", 0, false))
    })

    /** Grows with demand and lets idle threads go after a minute, for blocking work. */
    @JvmField
    val IO_THREAD_POOL: Supplier<ThreadPool> = Suppliers.memoize(Supplier {
        ThreadPool(0, Int.MAX_VALUE, 60, SynchronousQueue(), InkeThreadFactory("Io-", 10, false))
    })

    @JvmStatic
    fun newFixedPool(size: Int, factory: ThreadFactory): ThreadPool =
        ThreadPool(size, size, 0, LinkedBlockingQueue(), factory)
}
