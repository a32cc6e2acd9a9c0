package com.galleza.windmoon;

/**
 * The app's event bus under the name the login, payment and log modules use; see
 * {@link EventBus}.
 */
public class EventDispatcher extends EventBus {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }
}
