/*
 * Implements the architecture-components TaskExecutor: disk-IO work runs on a fixed pool of four
 * threads, and main-thread work is posted through a Handler on the main looper. The Handler is
 * created lazily on the first post, using double-checked locking over a volatile field. Where the
 * platform allows, it is asynchronous, so its messages are not held back by synchronization
 * barriers. isMainThread compares the current thread with the main looper's thread.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;
import androidx.arch.core.executor.TaskExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内部使用
 * TaskExecutor的默认实现.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainThreadExecutor extends TaskExecutor {
    private final Object lock;
    private final ExecutorService executor;
    private volatile Handler mainHandler;

    public MainThreadExecutor() {
        super();
        TraceLog.enter(82146);
        lock = new Object();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            // Counts from zero, so the pool's threads are named arch_disk_io_0 upward in creation
            // order.
            private final AtomicInteger threadCounter;

            {
                TraceLog.enter(82045);
                threadCounter = new AtomicInteger(0);
                TraceLog.exit(82045);
            }

            @Override
            public Thread newThread(Runnable runnable) {
                TraceLog.enter(82046);
                Thread thread = new Thread(runnable);
                thread.setName(String.format("arch_disk_io_%d", threadCounter.getAndIncrement()));
                TraceLog.exit(82046);
                return thread;
            }
        });
        TraceLog.exit(82146);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        TraceLog.enter(82147);
        executor.execute(runnable);
        TraceLog.exit(82147);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        TraceLog.enter(82149);
        if (mainHandler == null) {
            try {
                synchronized (lock) {
                    // Checked again under the lock, so two threads that both pass the outer check
                    // create only one Handler.
                    if (mainHandler == null) {
                        mainHandler = createMainHandler(Looper.getMainLooper());
                    }
                }
            } catch (Throwable e) {
                TraceLog.exit(82149);
                throw e;
            }
        }
        mainHandler.post(runnable);
        TraceLog.exit(82149);
    }

    @Override
    public boolean isMainThread() {
        TraceLog.enter(82150);
        boolean result = Looper.getMainLooper().getThread() == Thread.currentThread();
        TraceLog.exit(82150);
        return result;
    }

    private static Handler createMainHandler(Looper looper) {
        TraceLog.enter(82153);
        // API 28 and above offers a public factory for asynchronous handlers.
        if (Build.VERSION.SDK_INT >= 28) {
            Handler handler = Handler.createAsync(looper);
            TraceLog.exit(82153);
            return handler;
        } else if (Build.VERSION.SDK_INT >= 16) {
            try {
                // From API 16 to 27, the (Looper, Callback, boolean async) constructor is reached
                // by reflection, with true passed for async.
                Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
                Handler handler = ctor.newInstance(looper, null, true);
                TraceLog.exit(82153);
                return handler;
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
                // fall back to a plain Handler below
            } catch (InvocationTargetException e) {
                // If the constructor itself throws, or reflection fails in the catch above, a
                // plain synchronous Handler is used instead.
                Handler handler = new Handler(looper);
                TraceLog.exit(82153);
                return handler;
            }
        }
        Handler handler = new Handler(looper);
        TraceLog.exit(82153);
        return handler;
    }
}
