/*
 * Receives a bound service's binder and hands it to a one-slot blocking queue, where other code
 * can take it. The handoff runs on a shared static pool instead of on the callback thread.
 */
package com.galleza.windmoon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BinderQueueConnection implements ServiceConnection {
    public boolean connected;
    public final LinkedBlockingQueue<IBinder> binderQueue;

    public BinderQueueConnection() {
        MethodTrace.enter(38458);
        connected = false;
        // Capacity 1 holds a single binder at a time.
        binderQueue = new LinkedBlockingQueue<>(1);
        MethodTrace.exit(38458);
    }

    // Hands the connected binder to the queue from a pool thread.
    @Override
    public final void onServiceConnected(ComponentName componentName, final IBinder binder) {
        MethodTrace.enter(38462);
        executor.execute(new Runnable() {
            {
                MethodTrace.enter(38378);
                MethodTrace.exit(38378);
            }

            @Override
            public final void run() {
                MethodTrace.enter(38379);
                try {
                    System.currentTimeMillis();
                    // offer never blocks: if a binder is already queued, this one is dropped and
                    // the false result is ignored.
                    binderQueue.offer(binder);
                } catch (Throwable t) {
                    t.getClass().getSimpleName();
                    MethodTrace.exit(38379);
                    return;
                }
                MethodTrace.exit(38379);
            }
        });
        MethodTrace.exit(38462);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        MethodTrace.enter(38463);
        System.currentTimeMillis();
        MethodTrace.exit(38463);
    }

    public static final ThreadPoolExecutor executor;

    static {
        MethodTrace.enter(38460);
        // No core threads, at most 3, and idle threads end after 60 seconds; with zero core
        // threads the pool grows past one worker only once the 2048-task queue is full, and tasks
        // beyond that are discarded without an error.
        executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());
        MethodTrace.exit(38460);
    }
}
