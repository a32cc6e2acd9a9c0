package com.quavatro.ingkee.base.utils.rx;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Executors over RxJava's shared schedulers: {@link #Computation} for CPU work, {@link #Io} for
 * blocking work. Each task runs on its own worker, which is released when the task ends or its
 * subscription is cancelled.
 */
public final class RxExecutors implements Executor {
    public static final RxExecutors Computation = new RxExecutors(Schedulers.computation());
    public static final RxExecutors Io = new RxExecutors(Schedulers.io());

    private final Scheduler scheduler;

    private RxExecutors(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void execute(Runnable task) {
        delay(task, 0, TimeUnit.MILLISECONDS);
    }

    public Subscription submit(Runnable task) {
        return delay(task, 0, TimeUnit.MILLISECONDS);
    }

    /** Runs the task once after the delay. */
    public Subscription delay(final Runnable task, long delay, TimeUnit unit) {
        final Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    task.run();
                } finally {
                    worker.unsubscribe();
                }
            }
        }, delay, unit);
        return worker;
    }

    /** Runs the action after the initial delay and then every period, until unsubscribed. */
    public Subscription schedulePeriodically(Action0 action, long initialDelay, long period, TimeUnit unit) {
        Scheduler.Worker worker = scheduler.createWorker();
        worker.schedulePeriodically(action, initialDelay, period, unit);
        return worker;
    }
}
