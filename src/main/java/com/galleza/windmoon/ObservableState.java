/*
 * Holds an enabled flag and a list of listeners that notifyListeners calls in order. Setting the
 * flag does not notify anyone, so the caller decides when to call notifyListeners.
 */
package com.galleza.windmoon;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableState {
    private boolean enabled;
    /**
     * Copy-on-write, so listeners may add or remove themselves while being notified; a running
     * loop keeps its snapshot.
     */
    private CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();

    public ObservableState(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void onStateChanged();

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void notifyListeners() {
        for (StateListener listener : listeners) {
            listener.onNotified();
        }
    }

    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** Told by notifyListeners. */
    public interface StateListener {
        void onNotified();
    }
}
