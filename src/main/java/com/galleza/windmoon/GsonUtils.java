/*
 * Wraps one shared Gson instance for JSON serialisation and for parsing that returns null instead
 * of throwing.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    /**
     * One Gson is reused by all calls; Gson instances are thread-safe.
     */
    private static final Gson gson;

    static {
        MethodTrace.enter(102799);
        gson = new Gson();
        MethodTrace.exit(102799);
    }

    public static String toJson(Object obj) {
        MethodTrace.enter(102795);
        String json = gson.toJson(obj);
        MethodTrace.exit(102795);
        return json;
    }

    /**
     * Null or empty input and malformed JSON give null; E is inferred from the caller, so a
     * mismatched type argument fails at the caller's assignment.
     */
    public static <E> E fromJson(String str, Type type) {
        MethodTrace.enter(102797);
        if (TextUtils.isEmpty(str)) {
            MethodTrace.exit(102797);
            return null;
        }
        E e = null;
        try {
            e = gson.fromJson(str, type);
        } catch (Exception e2) {
            // malformed json yields null
        }
        MethodTrace.exit(102797);
        return e;
    }
}
