/*
 * Hands out one lazily built Gson wrapper held through a SoftReference, so the collector may
 * reclaim it under memory pressure, after which getInstance builds another. toJson and fromJson
 * catch every exception from Gson instead of propagating it.
 */
package com.galleza.windmoon;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;

/**
 * Shared holder of a {@link Gson} instance for encoding and decoding json.
 * Returns an empty string or {@code null} when encoding or decoding fails.
 */
public class SharedGsonHolder {
    /**
     * Null before the first call; get() returns null once the instance has been collected.
     */
    private static SoftReference<SharedGsonHolder> cachedInstance;

    public static SharedGsonHolder getInstance() {
        MethodTracer.enter(95777);
        SharedGsonHolder instance = cachedInstance == null ? null : cachedInstance.get();
        if (instance == null) {
            synchronized (SharedGsonHolder.class) {
                // Read again under the class lock, so threads that both found nothing do not each
                // install their own instance.
                instance = cachedInstance == null ? null : cachedInstance.get();
                if (instance == null) {
                    instance = new SharedGsonHolder();
                    cachedInstance = new SoftReference<>(instance);
                }
            }
        }
        MethodTracer.exit(95777);
        return instance;
    }

    private final Gson gson;

    private SharedGsonHolder() {
        MethodTracer.enter(95778);
        gson = new Gson();
        MethodTracer.exit(95778);
    }

    public String toJson(Object src) {
        MethodTracer.enter(95780);
        try {
            // A serialization failure ends in the empty-string return below instead of an
            // exception.
            String json = gson.toJson(src);
            MethodTracer.exit(95780);
            return json;
        } catch (Exception e) {
        }
        MethodTracer.exit(95780);
        return "";
    }

    public <T> T fromJson(String json, Class<T> klz) {
        MethodTracer.enter(95782);
        try {
            // Malformed json or a type mismatch yields null, the same value Gson itself returns
            // for null input, so callers cannot tell the two apart.
            T value = gson.fromJson(json, klz);
            MethodTracer.exit(95782);
            return value;
        } catch (Exception e) {
        }
        MethodTracer.exit(95782);
        return null;
    }
}
