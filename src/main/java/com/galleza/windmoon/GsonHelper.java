/*
 * Keeps one process-wide Gson, built once by the static initializer with custom Boolean and Map
 * adapters, and wraps it in helpers that return null instead of throwing. toJson serializes, while
 * fromJson parses into a class, fromJsonType into a full generic Type, and fromJsonList into a
 * list whose element type is built at run time by ListParameterizedType.
 */
package com.galleza.windmoon;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonHelper {

    private static Gson gson;

    static {
        MethodTrace.begin(96094);
        initGson();
        MethodTrace.end(96094);
    }


    /**
     * 初始化Gson
     */
    private static void initGson() {
        MethodTrace.begin(96089);
        BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();
        MapTypeAdapter mapAdapter = new MapTypeAdapter();
        // registerTypeAdapter matches the exact type given, so the boxed and primitive boolean
        // each need an entry, and Map and HashMap are bound separately.
        gson = new GsonBuilder()
                .registerTypeAdapter(Boolean.class, booleanAdapter)
                .registerTypeAdapter(Boolean.TYPE, booleanAdapter)
                .registerTypeAdapter(HashMap.class, mapAdapter)
                .registerTypeAdapter(Map.class, mapAdapter)
                .create();
        MethodTrace.end(96089);
    }

    /**
     * 将对象转化为json字符串
     *
     * @param object 需要转换的对象
     * @return json的字符串
     */
    public static String toJson(Object object) {
        MethodTrace.begin(96090);
        if (gson == null) {
            MethodTrace.end(96090);
            return null;
        }
        String json = gson.toJson(object);
        MethodTrace.end(96090);
        return json;
    }


    public static <E> E fromJson(String jsonString, Class<E> cls) {
        MethodTrace.begin(96091);
        // TextUtils.isEmpty covers both null and zero-length input, so neither reaches Gson.
        if (TextUtils.isEmpty(jsonString) || gson == null) {
            MethodTrace.end(96091);
            return null;
        }
        try {
            E e = gson.fromJson(jsonString, cls);
            MethodTrace.end(96091);
            return e;
        } catch (Exception e2) {
            // Any parse failure is logged with the raw JSON and target class, then reaches the
            // caller only as null.
            Log.e("IKLog", "解析json过程中发生异常: json: + " + jsonString + " class: " + cls.getName(), e2);
            MethodTrace.end(96091);
            return null;
        }
    }

    public static <E> E fromJsonType(String jsonString, Type type) {
        MethodTrace.begin(96092);
        if (TextUtils.isEmpty(jsonString) || gson == null) {
            MethodTrace.end(96092);
            return null;
        }
        try {
            E e = gson.fromJson(jsonString, type);
            MethodTrace.end(96092);
            return e;
        } catch (Exception e2) {
            Log.e("IKLog", "解析json过程中发生异常: json: + " + jsonString + " class: " + type.toString(), e2);
            MethodTrace.end(96092);
            return null;
        }
    }

    public static <E> List<E> fromJsonList(String jsonString, Class<E> cls) {
        MethodTrace.begin(96093);
        // Unlike fromJson, failures here are not logged, so null means empty input and bad JSON
        // alike.
        if (!TextUtils.isEmpty(jsonString) && gson != null) {
            try {
                // For cls = User.class Gson is asked for ArrayList<User>, so elements come back as
                // User objects rather than the generic maps a raw List would hold.
                List<E> list = gson.fromJson(jsonString, new ListParameterizedType(cls));
                MethodTrace.end(96093);
                return list;
            } catch (Exception e) {
                MethodTrace.end(96093);
                return null;
            }
        }
        MethodTrace.end(96093);
        return null;
    }

    public static final class ListParameterizedType implements ParameterizedType {
        private Type elementType;

        private ListParameterizedType(Type type) {
            this.elementType = type;
        }

        public Type[] getActualTypeArguments() {
            return new Type[]{this.elementType};
        }

        public Type getRawType() {
            return ArrayList.class;
        }

        /**
         * Null marks ArrayList as a top-level type with no enclosing owner.
         */
        public Type getOwnerType() {
            return null;
        }
    }
}
