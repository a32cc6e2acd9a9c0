package com.jl.common.proxy;

import com.jl.common.annotation.JsonResponse;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Base of the server answers: {@link #initSelfByJson} fills each field marked {@link JsonResponse}
 * from the first of its keys that the JSON holds. String fields take the value as text; boolean
 * fields take true, "true" or 1; number fields take the number.
 */
public class ResponseTools {

    protected void initSelfByJson(JSONObject json) {
        if (json == null) return;
        for (Class<?> c = getClass(); c != null && c != ResponseTools.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonResponse mark = field.getAnnotation(JsonResponse.class);
                if (mark == null) continue;
                for (String key : mark.value()) {
                    if (!json.has(key) || json.isNull(key)) continue;
                    try {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(this, json.optString(key));
                        } else if (type == boolean.class || type == Boolean.class) {
                            Object value = json.opt(key);
                            field.set(this, Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value)));
                        } else if (type == int.class || type == Integer.class) {
                            field.set(this, json.optInt(key));
                        } else if (type == long.class || type == Long.class) {
                            field.set(this, json.optLong(key));
                        } else if (type == double.class || type == Double.class) {
                            field.set(this, json.optDouble(key));
                        } else {
                            field.set(this, json.opt(key));
                        }
                    } catch (Exception e) {
                        // a value of another type leaves the field as it was
                    }
                    break;
                }
            }
        }
    }
}
