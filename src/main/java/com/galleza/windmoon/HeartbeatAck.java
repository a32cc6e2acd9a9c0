package com.galleza.windmoon;

/**
 * A heartbeat reply arrived, delay milliseconds after the last heartbeat was sent.
 */
public class HeartbeatAck {
    public final long delay;

    public HeartbeatAck(long delay) {
        this.delay = delay;
    }

    @Override
    public String toString() {
        return "HeartbeatAck{delay=" + delay + '}';
    }
}
