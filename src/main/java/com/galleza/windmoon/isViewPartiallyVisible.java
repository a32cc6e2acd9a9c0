/*
 * Abstract Runnable that holds a subscription and a composite subscription in volatile fields.
 */
package com.galleza.windmoon;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class isViewPartiallyVisible implements Runnable {
    private volatile CompositeSubscription compositeSubscription;
    private volatile Subscription subscription;

    void setSubscriptions(CompositeSubscription compositeSubscription, Subscription subscription) {
        // A second call while a subscription is already set fails checkState with
        // IllegalStateException; passing null leaves the slot open.
        androidx.core.util.Preconditions.checkState(this.subscription == null);
        this.subscription = subscription;
        this.compositeSubscription = compositeSubscription;
    }

}
