package com.galleza.windmoon;

/** Checks for debug builds (callers test GlobalContext.isDebuggable() first). */
public class DebugChecks {

    /** Throws IllegalStateException when the condition does not hold. */
    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("debug check failed");
        }
    }
}
