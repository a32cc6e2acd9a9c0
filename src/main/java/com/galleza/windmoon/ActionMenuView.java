package com.galleza.windmoon;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;

/**
 * Shared holder of a {@link Gson} instance for encoding and decoding json.
 * Returns an empty string or {@code null} when encoding or decoding fails.
 */
public class ActionMenuView {
    /**
     * A soft reference: under memory pressure the instance can be collected and a new one built,
     * so callers must not rely on getting the same object.
     */
    private static SoftReference<ActionMenuView> cachedInstance;

    public static ActionMenuView getInstance() {
        QualityState.enter(95777);
        ActionMenuView instance = cachedInstance == null ? null : cachedInstance.get();
        if (instance == null) {
            synchronized (ActionMenuView.class) {
                // Re-read under the lock so that two racing threads do not both build an instance.
                instance = cachedInstance == null ? null : cachedInstance.get();
                if (instance == null) {
                    instance = new ActionMenuView();
                    cachedInstance = new SoftReference<>(instance);
                }
            }
        }
        QualityState.exit(95777);
        return instance;
    }

    private final Gson gson;

    private ActionMenuView() {
        QualityState.enter(95778);
        gson = new Gson();
        QualityState.exit(95778);
    }

    public String toJson(Object src) {
        QualityState.enter(95780);
        try {
            String json = gson.toJson(src);
            QualityState.exit(95780);
            return json;
        } catch (Exception e) {
        }
        QualityState.exit(95780);
        return "";
    }

    public <T> T fromJson(String json, Class<T> klz) {
        QualityState.enter(95782);
        try {
            T value = gson.fromJson(json, klz);
            QualityState.exit(95782);
            return value;
        } catch (Exception e) {
        }
        QualityState.exit(95782);
        return null;
    }
}
