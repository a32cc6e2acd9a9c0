package com.galleza.windmoon;

/**
 * A step of the connection got no answer in time: type 0 is the handshake, 1 the login.
 */
public class TimeoutEvent {
    public final int type;
    public final long timeout;

    public TimeoutEvent(int type, long timeout) {
        this.type = type;
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "TimeoutEvent{type=" + type + ", timeout=" + timeout + '}';
    }
}
