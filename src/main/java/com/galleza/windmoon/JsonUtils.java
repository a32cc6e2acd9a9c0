/*
 * Builds one Gson in the static initializer, with custom adapters for booleans and maps, and
 * returns it from getGson and gson. The toJson and fromJson methods do not use this instance. They
 * forward to GsonHelper, so their parsing follows GsonHelper's setup.
 */
package com.galleza.windmoon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared Gson, configured like {@link GsonHelper}'s; the parse methods return null
 * instead of throwing.
 */
public class JsonUtils {
    private static final Gson GSON;

    static {
        // One adapter instance serves both Boolean and primitive boolean, so both are read the
        // same way.
        BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();
        // The adapter is registered for both HashMap and Map, so fields declared with either type
        // use it.
        MapTypeAdapter mapAdapter = new MapTypeAdapter();
        GSON = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanAdapter)
                .registerTypeAdapter(Boolean.TYPE, booleanAdapter)
                .registerTypeAdapter(HashMap.class, mapAdapter)
                .registerTypeAdapter(Map.class, mapAdapter)
                .create();
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GsonHelper.toJson(object);
    }

    public static <E> E fromJson(String json, Class<E> cls) {
        return GsonHelper.fromJson(json, cls);
    }

    /**
     * Gives the same result as fromJsonType; both forward to GsonHelper.fromJsonType.
     */
    public static <E> E fromJson(String json, Type type) {
        return GsonHelper.fromJsonType(json, type);
    }

    public static <E> E fromJsonType(String json, Type type) {
        return GsonHelper.fromJsonType(json, type);
    }
}
