/*
 * Keeps a process-wide map from string keys to onItemsRemoved suppliers. register adds a supplier
 * under a key once, and get returns whatever that key's supplier yields. Both methods lock the map
 * itself, so registration and lookup never interleave across threads.
 */
package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class postOnAnimation {
    private static final Map<String, onItemsRemoved<?>> registry;

    static {
        removeOnDestinationChangedListener.enter(43985);
        registry = new HashMap<>();
        removeOnDestinationChangedListener.exit(43985);
    }

    /**
     * A second registration under the same key throws IllegalArgumentException and leaves the
     * first supplier in place. The catch only makes the exit call before rethrowing.
     */
    public static <T> void register(String str, onItemsRemoved<T> onitemsremoved) {
        removeOnDestinationChangedListener.enter(43983);
        try {
            synchronized (registry) {
                if (registry.containsKey(str)) {
                    IllegalArgumentException e = new IllegalArgumentException(String.format(Locale.US, "同一个key已经被注册过了，key: %s, supplier: %s", str, onitemsremoved));
                    throw e;
                }
                registry.put(str, onitemsremoved);
            }
        } catch (RuntimeException | Error e) {
            removeOnDestinationChangedListener.exit(43983);
            throw e;
        }
        removeOnDestinationChangedListener.exit(43983);
    }

    /**
     * An unregistered key throws NullPointerException, because get() is called on the missing
     * entry. The cast to T is unchecked, so a wrong type shows up as ClassCastException at the
     * caller. The supplier runs while the map lock is held.
     */
    public static <T> T get(String str) {
        T t;
        removeOnDestinationChangedListener.enter(43984);
        try {
            synchronized (registry) {
                t = (T) ((onItemsRemoved) registry.get(str)).get();
            }
        } catch (RuntimeException | Error e) {
            removeOnDestinationChangedListener.exit(43984);
            throw e;
        }
        removeOnDestinationChangedListener.exit(43984);
        return t;
    }
}
