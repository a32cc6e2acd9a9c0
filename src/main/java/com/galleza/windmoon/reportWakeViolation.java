/*
 * Immutable record holding a dispatcher, a throwable cause and two untyped values, all public
 * final fields set once by the constructor.
 */
package com.galleza.windmoon;

public final class reportWakeViolation {

    public final EventDispatcher owner;

    public final Throwable cause;

    //值
    public final Object value;

    public final Object extra;

    public reportWakeViolation(EventDispatcher owner, Throwable cause, Object value, Object extra) {
        this.owner = owner;
        this.cause = cause;
        this.value = value;
        this.extra = extra;
    }
}
