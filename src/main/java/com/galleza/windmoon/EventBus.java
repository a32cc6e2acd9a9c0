package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. Event objects go through greenrobot's default bus ({@link #getDefault()}
 * subscribers receive what {@link #getInstance()} posts); numbered messages go to the listeners
 * registered for their number, on the main thread. T is the event type of a typed bus built on it
 * (BaseEventBus); the app's own bus leaves it open.
 */
public class EventBus<T> extends de.greenrobot.event.EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private static final Map<Integer, List<OnEventListener>> LISTENERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    @Override
    public void post(Object event) {
        getDefault().post(event);
    }

    public void register(int what, OnEventListener listener) {
        List<OnEventListener> list = LISTENERS.get(what);
        if (list == null) {
            LISTENERS.putIfAbsent(what, new CopyOnWriteArrayList<OnEventListener>());
            list = LISTENERS.get(what);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(int what, OnEventListener listener) {
        List<OnEventListener> list = LISTENERS.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void post(final int what, final int arg1, final int arg2, final Object obj) {
        final List<OnEventListener> list = LISTENERS.get(what);
        if (list == null || list.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (OnEventListener listener : list) {
                    listener.onEvent(what, arg1, arg2, obj);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            MAIN.post(deliver);
        }
    }
}
