package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the screen it starts, in memory and under a key: put before
 * the start, take (once) in the started screen.
 */
public final class ParamStore {
    private static final Map<String, Object> PARAMS = new HashMap<>();

    private ParamStore() {
    }

    public static synchronized void put(String key, Object value) {
        PARAMS.put(key, value);
    }

    /** Removes and returns what is stored under key, or defaultValue when nothing is. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T take(String key, T defaultValue) {
        Object value = PARAMS.remove(key);
        return value == null ? defaultValue : (T) value;
    }
}
