package com.galleza.windmoon;

/**
 * Holds a q and a payload. Both fields are final and are set once.
 */
public final class isTranslucentNotitleTheme {
    public final q bus;
    public final Object handleMessage;

    public isTranslucentNotitleTheme(q bus, Object payload) {
        this.bus = bus;
        this.handleMessage = payload;
    }
}
