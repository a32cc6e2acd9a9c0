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

    /** Delivers a queued event to its subscription, as the first commit's main-thread poster (ActivityLifecycle) hands it on. */
    void dispatch(isWakeActivity pending) {
        Object event = pending.payload;
        clearCurrentLogFile subscription = pending.callback;
        isWakeActivity.recycle(pending);
        if (subscription.alive) {
            try {
                subscription.cache.method.invoke(subscription.key, event);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new RuntimeException("Invoking subscriber failed", e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Unexpected exception", e);
            }
        }
    }
}
