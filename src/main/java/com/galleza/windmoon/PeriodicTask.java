package com.galleza.windmoon;

import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

/**
 * A task that PeriodicScheduler runs again and again: each tick calls run(). The scheduler hands
 * it the subscriptions it runs under.
 */
public abstract class PeriodicTask implements Action0, Runnable {
    protected volatile CompositeSubscription subscriptions;
    protected volatile Subscription subscription;

    public void setSubscriptions(CompositeSubscription subscriptions, Subscription subscription) {
        this.subscriptions = subscriptions;
        this.subscription = subscription;
    }

    @Override
    public void call() {
        run();
    }
}
