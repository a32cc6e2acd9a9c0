package com.galleza.windmoon;

/**
 * A subscribe or resubscribe request was written; its reply's round trip is timed from here.
 */
public class SubscribeEvent extends SubscriptionEvent {
    public SubscribeEvent(String subscribeId) {
        super(subscribeId);
    }
}
