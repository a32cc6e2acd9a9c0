/*
 * Provides a process-wide singleton holding two lazily built executors for startup work. One is a
 * thread pool for background tasks, and the other posts runnables to the main thread. Neither is
 * created until its getter is first read.
 */
package com.galleza.windmoon

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class StartupExecutor private constructor() {

    companion object {
        private val instanceLazy = lazy {
            MethodTrace.init(63596)
            StartupExecutor().also {
                MethodTrace.finish(63596)
            }
        }

        /**
         * Lazy's default synchronized mode ensures concurrent first reads still build a single
         * instance.
         */
        val instance get() = MethodTrace.init(63599).run { instanceLazy.value }
            .also { MethodTrace.finish(63599) }
    }

    private val ioExecutorLazy: Lazy<ThreadPoolExecutor>
    private val mainExecutorLazy: Lazy<MainThreadExecutor>

    val ioExecutor: ExecutorService
        get() = MethodTrace.init(63766).run { ioExecutorLazy.value }
            .also { MethodTrace.finish(63766) }

    val mainExecutor: MainThreadExecutor
        get() = MethodTrace.init(63767).run { mainExecutorLazy.value }
            .also { MethodTrace.finish(63767) }

    init {
        MethodTrace.init(63765)
        ioExecutorLazy = lazy {
            MethodTrace.init(63702)
            // A SynchronousQueue holds nothing, so each submit either hands off to an idle thread
            // or starts a new one, up to 100 threads.
            ThreadPoolExecutor(
                    0, // coreThreadCount
                    100, // maxThreadCount
                    2L,
                    TimeUnit.SECONDS,
                    SynchronousQueue<Runnable>(),
                    NamedThreadFactory("startup-io"),
                    ThreadPoolExecutor.DiscardPolicy()
            ).apply {
                // With zero core threads, every idle thread ends after the 2-second keep-alive.
                allowCoreThreadTimeOut(true)
            }.also {
                MethodTrace.finish(63702)
            }
        }
        mainExecutorLazy = lazy {
            MethodTrace.init(63747)
            MainThreadExecutor().also {
                MethodTrace.finish(63747)
            }
        }
        MethodTrace.finish(63765)
    }

    class MainThreadExecutor : Executor {
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            MethodTrace.init(63626)
            // Posts rather than running inline, so the command runs later even if execute is
            // called on the main thread.
            handler.post(command)
            MethodTrace.finish(63626)
        }
    }

    class NamedThreadFactory(private val prefix: String) : ThreadFactory {

        private val threadCounter = AtomicInteger(0)
        override fun newThread(r: Runnable?): Thread {
            MethodTrace.init(63620)
            // Names threads like "startup-io-0-thread", "startup-io-1-thread", numbered in
            // creation order for this factory.
            val threadName = "$prefix-${threadCounter.getAndIncrement()}-thread"
            return Thread(r, threadName).apply {
                isDaemon = false;
            }.also {
                MethodTrace.finish(63620)
            }
        }
    }
}
