package com.galleza.windmoon;

import java.lang.reflect.Type;

/**
 * Turns values into JSON text and back (the value store's serializer; DefaultJsonSerializer is the
 * Gson one).
 */
public interface JsonSerializer {
    <T> String toJson(T object);

    <T> T fromJson(String json, Type type);
}
