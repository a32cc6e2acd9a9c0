/*
 * Holds an EventBus and a payload object in final fields set only by the constructor.
 */
package com.galleza.windmoon;

public final class isTranslucentNotitleTheme {
    public final EventBus bus;
    public final Object handleMessage;

    public isTranslucentNotitleTheme(EventBus bus, Object payload) {
        this.bus = bus;
        this.handleMessage = payload;
    }
}
