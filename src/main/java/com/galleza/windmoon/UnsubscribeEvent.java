package com.galleza.windmoon;

/**
 * An unsubscribe request was written; its reply's round trip is timed from here.
 */
public class UnsubscribeEvent extends SubscriptionEvent {
    public UnsubscribeEvent(String subscribeId) {
        super(subscribeId);
    }
}
