/*
 * Debug-only contract checks: a flag read once when the class loads turns every check on or off.
 * When it is off, each method only makes its bookkeeping calls and returns without looking at the
 * condition.
 */
package com.galleza.windmoon;

import android.util.Log;

public class ContractChecks {

    /**
     * Final and set in the static block, so it cannot change at runtime; a debuggable build has it
     * true for the life of the process.
     */
    public static final boolean ENABLED;

    /**
     * Logs when the condition is true, the opposite sense to the ensure methods, which throw when
     * it is false.
     */
    public static void warn(boolean condition, String format, Object... args) {
        removeOnDestinationChangedListener.kM(102844);
        if (ENABLED && condition) {
            // Formatting happens only once the log is certain, so a bad format string throws only
            // in a debuggable build.
            String message = String.format(format, args);
            Log.w("VALIDATE-CONTRACT", message);
        }
        removeOnDestinationChangedListener.K0$XI(102844);
    }

    /**
     * Throws a message-less AssertionError when the condition is false; ensureHolds and ensureTrue
     * below behave identically.
     */
    public static void ensure(boolean condition) {
        removeOnDestinationChangedListener.kM(102846);
        if (ENABLED && !condition) {
            AssertionError assertionError = new AssertionError();
            removeOnDestinationChangedListener.K0$XI(102846);
            throw assertionError;
        }
        removeOnDestinationChangedListener.K0$XI(102846);
    }

    public static void ensureHolds(boolean condition) {
        removeOnDestinationChangedListener.kM(102848);
        if (ENABLED && !condition) {
            AssertionError assertionError = new AssertionError();
            removeOnDestinationChangedListener.K0$XI(102848);
            throw assertionError;
        }
        removeOnDestinationChangedListener.K0$XI(102848);
    }

    public static void ensureTrue(boolean condition) {
        removeOnDestinationChangedListener.kM(102850);
        if (ENABLED && !condition) {
            AssertionError assertionError = new AssertionError();
            removeOnDestinationChangedListener.K0$XI(102850);
            throw assertionError;
        }
        removeOnDestinationChangedListener.K0$XI(102850);
    }

    static {
        removeOnDestinationChangedListener.kM(102852);
        // checks are only active in debuggable builds
        ENABLED = GlobalContext.isDebuggable();
        removeOnDestinationChangedListener.K0$XI(102852);
    }
}
