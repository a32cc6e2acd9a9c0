/*
 * Guards that throw when a condition fails. isTrue and checkArgument throw
 * IllegalArgumentException, and check throws IllegalStateException. The null checks throw
 * NullPointerException with the given message, or return the value unchanged so it can be used
 * inline.
 */
package com.galleza.windmoon;

/**
 * Argument and state checks: each throws when its condition does not hold.
 */
public final class Checks {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Checks() {
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Both this and checkNotNull just delegate to notNull.
     */
    public static <T> T requireNonNull(T value, String message) {
        return notNull(value, message);
    }

    public static <T> T checkNotNull(T value, String message) {
        return notNull(value, message);
    }
}
