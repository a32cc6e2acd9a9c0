/*
 * Routes log calls to android.util.Log behind per-priority checks. Each two-argument method
 * forwards to its three-argument form with a null Throwable. That form logs only when the matching
 * isXxxEnabled check passes, and both the check and the output use the tag as shortened by tagFor.
 * A check passes when the static level is at or below its priority, or when Log.isLoggable allows
 * the tag.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.util.Log;

import androidx.annotation.RestrictTo;

/**
 * Internal logging wrapper, similar to {@link Log}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class LogWrapper {
    /**
     * Nothing in this class changes it. At Log.DEBUG the first test in every isXxxEnabled method
     * is true, so Log.isLoggable is not reached.
     */
    private static int level = Log.DEBUG;

    public static boolean isDebugEnabled(String tag) {
        MethodTrace.enter(61597);
        boolean enabled = level <= Log.DEBUG || Log.isLoggable(tagFor(tag), Log.DEBUG);
        MethodTrace.exit(61597);
        return enabled;
    }

    public static boolean isInfoEnabled(String tag) {
        MethodTrace.enter(61598);
        boolean enabled = level <= Log.INFO || Log.isLoggable(tagFor(tag), Log.INFO);
        MethodTrace.exit(61598);
        return enabled;
    }

    public static boolean isWarnEnabled(String tag) {
        MethodTrace.enter(61599);
        boolean enabled = level <= Log.WARN || Log.isLoggable(tagFor(tag), Log.WARN);
        MethodTrace.exit(61599);
        return enabled;
    }

    public static boolean isErrorEnabled(String tag) {
        MethodTrace.enter(61600);
        boolean enabled = level <= Log.ERROR || Log.isLoggable(tagFor(tag), Log.ERROR);
        MethodTrace.exit(61600);
        return enabled;
    }

    public static void debug(String tag, String message) {
        MethodTrace.enter(61602);
        // A null Throwable makes Log.d print the message alone.
        debug(tag, message, null);
        MethodTrace.exit(61602);
    }

    public static void debug(String tag, String message, Throwable t) {
        MethodTrace.enter(61603);
        if (isDebugEnabled(tag)) {
            Log.d(tagFor(tag), message, t);
        }
        MethodTrace.exit(61603);
    }

    public static void info(String tag, String message) {
        MethodTrace.enter(61604);
        info(tag, message, null);
        MethodTrace.exit(61604);
    }

    public static void info(String tag, String message, Throwable t) {
        MethodTrace.enter(61605);
        if (isInfoEnabled(tag)) {
            Log.i(tagFor(tag), message, t);
        }
        MethodTrace.exit(61605);
    }

    public static void warn(String tag, String message) {
        MethodTrace.enter(61606);
        warn(tag, message, null);
        MethodTrace.exit(61606);
    }

    public static void warn(String tag, String message, Throwable t) {
        MethodTrace.enter(61607);
        if (isWarnEnabled(tag)) {
            Log.w(tagFor(tag), message, t);
        }
        MethodTrace.exit(61607);
    }

    public static void error(String tag, String message) {
        MethodTrace.enter(61608);
        error(tag, message, null);
        MethodTrace.exit(61608);
    }

    public static void error(String tag, String message, Throwable t) {
        MethodTrace.enter(61609);
        if (isErrorEnabled(tag)) {
            Log.e(tagFor(tag), message, t);
        }
        MethodTrace.exit(61609);
    }

    // Tags longer than 23 characters are truncated before API 24
    private static String tagFor(String tag) {
        MethodTrace.enter(61610);
        // Before API 24, Log.isLoggable throws IllegalArgumentException for tags longer than 23
        // characters. Example: a 30-character tag on API 23 becomes its first 23 characters, while
        // on API 24 it passes through unchanged. A null tag throws NullPointerException at
        // tag.length().
        if ((LOG_TAG_LEN < tag.length()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            String substring = tag.substring(0, LOG_TAG_LEN);
            MethodTrace.exit(61610);
            return substring;
        }
        MethodTrace.exit(61610);
        return tag;
    }

    private static final int LOG_TAG_LEN = 23;
}
