/*
 * Wraps one target object and delegates hashCode, equals and toString to it, so two wrappers are
 * equal exactly when their targets are. The static initializer creates three concurrent
 * string-keyed maps, for classes, fields and methods, shared by all instances and threads.
 */
package com.galleza.common.ui.util;

import com.galleza.windmoon.MethodTracer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 封装原生 Java 反射。
 */

public class Reflect {
    private static ConcurrentHashMap<String, Class> classCache;
    private static ConcurrentHashMap<String, Field> fieldCache;
    private static ConcurrentHashMap<String, Method> methodCache;
    private Object target;

    public static class ReflectException extends RuntimeException {
        private static final long serialVersionUID = -6213149635297151442L;

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }

        public ReflectException() {
            super();
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Unchecked cast: the caller chooses T, so a wrong type fails only where the result is used.
     */
    public <T> T getObject() {
        return (T) target;
    }

    /**
     * Agrees with equals because both use only the target.
     */
    public int hashCode() {
        MethodTracer.enter(34822);
        int hashCode = target.hashCode();
        MethodTracer.exit(34822);
        return hashCode;
    }

    /**
     * Compares targets, not wrappers; any argument that is not a Reflect, null included, gives
     * false. Each return path calls exit with the same id as enter.
     */
    public boolean equals(Object obj) {
        MethodTracer.enter(34823);
        if (obj instanceof Reflect) {
            boolean equals = target.equals(((Reflect) obj).getObject());
            MethodTracer.exit(34823);
            return equals;
        }
        MethodTracer.exit(34823);
        return false;
    }

    public String toString() {
        MethodTracer.enter(34825);
        String s = target.toString();
        MethodTracer.exit(34825);
        return s;
    }

    static {
        MethodTracer.enter(34840);
        classCache = new ConcurrentHashMap<>();
        fieldCache = new ConcurrentHashMap<>();
        methodCache = new ConcurrentHashMap<>();
        MethodTracer.exit(34840);
    }
}
