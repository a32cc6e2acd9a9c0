/*
 * Holds the outcome of a subscribe, resubscribe or unsubscribe reply: the action sent, the
 * matchesKey result, the reply's result code and the elapsed milliseconds, tagged with the
 * subscription id.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

public class SubscribeResultEvent extends SubscriptionEvent {
    public final UInt16 action;
    public final boolean success;
    public final UInt16 command;
    public final long durationMillis;

    public SubscribeResultEvent(UInt16 action, boolean success, UInt16 command, long durationMillis, String subscribeId) {
        super(subscribeId);
        this.action = action;
        this.success = success;
        this.command = command;
        this.durationMillis = durationMillis;
    }
}
