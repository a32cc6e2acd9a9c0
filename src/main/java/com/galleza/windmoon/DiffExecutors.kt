package com.galleza.windmoon

import java.util.concurrent.Executor

/** The executor list diffs run on: the shared computation pool, under the names callers use. */
object DiffExecutors {
    @JvmField
    val DEFAULT: Supplier<Executor> = Supplier { ThreadPools.COMPUTATION_THREAD_POOL.get() }

    @JvmField
    val background: Supplier<Executor> = DEFAULT

    @JvmField
    val executor: Supplier<Executor> = DEFAULT
}
