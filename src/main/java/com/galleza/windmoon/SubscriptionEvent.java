package com.galleza.windmoon;

/**
 * A connection user event about one subscription, named by its subscribe id.
 */
public class SubscriptionEvent {
    public final String subscribeId;

    public SubscriptionEvent(String subscribeId) {
        this.subscribeId = subscribeId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{subscribeId='" + subscribeId + "'}";
    }
}
