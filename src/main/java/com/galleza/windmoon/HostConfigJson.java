package com.galleza.windmoon;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON reading for the host settings.
 */
public class HostConfigJson {
    private static final Gson GSON = new Gson();

    /**
     * The value json describes, or null for empty text.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
