/*
 * Schedules periodic tasks on the shared computation executor and adds every resulting
 * subscription to one lazily created CompositeSubscription. Each task is handed both the composite
 * and its own subscription after scheduling.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PeriodicScheduler {

    private volatile CompositeSubscription subscriptions;
    private final Object lock;

    public PeriodicScheduler() {
        Trace.begin(39427);
        lock = new Object();
        Trace.end(39427);
    }

    /**
     * Schedules the task periodically on the computation executor.
     * Both times are in milliseconds and must lie in the unsigned 32-bit range.
     */
    public Subscription schedulePeriodically(final PeriodicTask action, final long period, final long interval) {
        Trace.begin(39429);
        // Masking with 0xffffffffL keeps the low 32 bits, so the check passes only for values from
        // 0 to 4294967295; for example, -1 fails.
        Checks.checkArgument((period & 0xffffffffL) == period);
        Checks.checkArgument((0xffffffffL & interval) == interval);

        final Subscription subscription = RxExecutors.Computation.schedulePeriodically(action, (int) period, (int) interval, TimeUnit.MILLISECONDS);
        CompositeSubscription current = subscriptions;
        // Double-checked locking: the volatile field is read once without the lock, then checked
        // again under it so that only one composite is created.
        if (current == null) {
            synchronized (lock) {
                try {
                    current = subscriptions;
                    if (current == null) {
                        current = new CompositeSubscription();
                        subscriptions = current;
                    }
                } catch (Throwable e) {
                    Trace.end(39429);
                    throw e;
                }
            }
        }
        current.add(subscription);
        action.setSubscriptions(current, subscription);
        Trace.end(39429);
        return subscription;
    }

}
