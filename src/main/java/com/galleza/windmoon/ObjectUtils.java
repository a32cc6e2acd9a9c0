/*
 * Null-tolerant equality and hashing: two nulls are equal, null never equals non-null, and null
 * hashes to 0.
 */
package com.galleza.windmoon;

@SuppressWarnings("WeakerAccess")
public final class ObjectUtils {

    public static boolean objectsEqual(Object a, Object b) {
        MethodTrace.enter(47069);
        boolean equal = a == null ? b == null : a.equals(b);
        MethodTrace.exit(47069);
        return equal;
    }

    public static int objectHashCode(Object o) {
        MethodTrace.enter(47071);
        int hashCode = o == null ? 0 : o.hashCode();
        MethodTrace.exit(47071);

        return hashCode;
    }
}
