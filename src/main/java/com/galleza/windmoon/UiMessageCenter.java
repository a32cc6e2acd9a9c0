/*
 * One shared instance keeps a list of share-result listeners for each int message kind. Register
 * and unregister change it under the instance lock. SendMessage delivers only on the main thread,
 * reposting itself there when called from another one.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's message center for third-party share results: listeners register for a message kind
 * and hear every message of that kind on the main thread.
 */
public class UiMessageCenter {
    private static final UiMessageCenter instance = new UiMessageCenter();

    private final SparseArray<List<ShareResultListener>> listeners = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UiMessageCenter getInstance() {
        return instance;
    }

    public synchronized void register(int msg, ShareResultListener listener) {
        List<ShareResultListener> list = listeners.get(msg);
        if (list == null) {
            // Copy-on-write lists let sendMessage iterate outside the lock while other threads
            // register or unregister.
            list = new CopyOnWriteArrayList<>();
            listeners.put(msg, list);
        }
        // An equal listener is added once per kind, so a second register does not make it hear
        // each message twice.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int msg, ShareResultListener listener) {
        List<ShareResultListener> list = listeners.get(msg);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendMessage(final int msg, final int code, final int sendType, final Object data) {
        // Off the main thread the call returns at once and delivery happens later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> sendMessage(msg, code, sendType, data));
            return;
        }
        List<ShareResultListener> list;
        synchronized (this) {
            list = listeners.get(msg);
        }
        // A kind nobody registered for is dropped silently.
        if (list == null) {
            return;
        }
        for (ShareResultListener listener : list) {
            listener.handleMessage(msg, code, sendType, data);
        }
    }
}
