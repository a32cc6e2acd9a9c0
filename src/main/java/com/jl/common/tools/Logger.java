package com.jl.common.tools;

import android.util.Log;

import java.util.Locale;

/**
 * JL SDK log, silent until setLogEnable(true). Messages are String.format patterns; a Throwable
 * as the last argument is logged with its stack trace.
 */
public final class Logger {
    /**
     * Volatile, so a change made by setLogEnable on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile boolean enabled;

    private Logger() {
    }

    public static void setLogEnable(boolean enable) {
        enabled = enable;
    }

    public static void info(String tag, String message, Object... args) {
        if (enabled) {
            Log.i(tag, format(message, args), throwable(args));
        }
    }

    public static void warning(String tag, String message, Object... args) {
        if (enabled) {
            Log.w(tag, format(message, args), throwable(args));
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (enabled) {
            Log.e(tag, format(message, args), throwable(args));
        }
    }

    private static String format(String message, Object... args) {
        // With no arguments the message is used as is, so a literal "%" cannot make String.format
        // throw. Locale.US keeps number formatting the same on every device. A trailing Throwable
        // still counts as a format argument and fills a placeholder if the pattern has one.
        return args.length == 0 ? message : String.format(Locale.US, message, args);
    }

    private static Throwable throwable(Object... args) {
        // Null when the last argument is not a Throwable, and Log then prints no stack trace.
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }
}
