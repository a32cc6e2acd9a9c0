/*
 * Keeps a shared pool of reusable nodes, each holding a payload, a clearCurrentLogFile callback
 * and a next link. obtain takes the most recently recycled node or creates a new one, and recycle
 * clears a node and puts it back. Both lock the pool list, so they can be called from any thread.
 * A node must not be used after recycling, since a later obtain can hand it out again.
 */
package com.galleza.windmoon;

import java.util.ArrayList;
import java.util.List;

final class isWakeActivity {

    Object payload;

    clearCurrentLogFile callback;

    isWakeActivity next;

    private isWakeActivity(Object payload, clearCurrentLogFile callback) {
        this.payload = payload;
        this.callback = callback;
    }

    static isWakeActivity obtain(clearCurrentLogFile callback, Object payload) {
        removeOnDestinationChangedListener.enter(75578);
        List<isWakeActivity> tmp = pool;
        synchronized (tmp) {
            int size = tmp.size();
            if (size > 0) {
                // Taking from the end avoids shifting the ArrayList and reuses the most recently
                // returned node first.
                isWakeActivity event = tmp.remove(size - 1);
                event.payload = payload;
                event.callback = callback;
                event.next = null;
                removeOnDestinationChangedListener.exit(75578);
                return event;
            }
            isWakeActivity event = new isWakeActivity(payload, callback);
            removeOnDestinationChangedListener.exit(75578);
            return event;
        }
    }

    static void recycle(isWakeActivity event) {
        removeOnDestinationChangedListener.enter(75579);
        event.payload = null;
        event.callback = null;
        event.next = null;

        List<isWakeActivity> tmp = pool;
        synchronized (tmp) {
            // Once 10000 nodes are pooled, further recycled nodes are dropped.
            if (tmp.size() < 10000) {
                tmp.add(event);
            }
        }
        removeOnDestinationChangedListener.exit(75579);
    }

    // Recycled instances, capped at 10000 entries.
    private static final List<isWakeActivity> pool;

    static {
        removeOnDestinationChangedListener.enter(75580);
        pool = new ArrayList<>();
        removeOnDestinationChangedListener.exit(75580);
    }

}
