/*
 * Static logging helpers that write to android.util.Log only when logLevel is at or below each
 * method's threshold. Every tagged method wraps its work in MethodTrace enter and exit calls with
 * its own id. The tag-less overloads forward to the tagged ones with a fixed tag, and
 * formatLogMessage hands its work to LogFormatter. logLevel is private and never reassigned in
 * this class, so it stays 0 and every level prints.
 */
package com.galleza.windmoon;

import android.util.Log;

public class LogUtils {
    /**
     * Suppression threshold: verbose is skipped above 0, debug above 1, info above 2 and error
     * above 4.
     */
    private static int logLevel = 0;

    public static void verbose(String tag, String info, Object... args) {
        MethodTrace.enter(86966);
        if (logLevel > 0) {
            MethodTrace.exit(86966);
        } else if (args.length > 0) {
            Log.v(tag, String.format(info, args));
            MethodTrace.exit(86966);
        } else {
            Log.v(tag, info);
            MethodTrace.exit(86966);
        }
    }

    public static void debug(String tag, String info) {
        MethodTrace.enter(86968);
        if (logLevel > 1) {
            MethodTrace.exit(86968);
            return;
        }
        Log.d(tag, info);
        MethodTrace.exit(86968);
    }

    public static void debugFormat(String tag, String info, Object... args) {
        MethodTrace.enter(86970);
        if (logLevel > 1) {
            MethodTrace.exit(86970);
        } else if (args.length > 0) {
            Log.d(tag, String.format(info, args));
            MethodTrace.exit(86970);
        } else {
            Log.d(tag, info);
            MethodTrace.exit(86970);
        }
    }

    public static void info(String tag, String info) {
        MethodTrace.enter(86974);
        if (logLevel > 2) {
            MethodTrace.exit(86974);
            return;
        }
        Log.i(tag, info);
        MethodTrace.exit(86974);
    }

    /** An info line under the app's tag. */
    public static void info(String info) {
        info("soulmatch", info);
    }

    /** A debug line under the app's tag. */
    public static void debug(String info) {
        debug("soulmatch", info);
    }

    /** An error line under the app's tag. */
    public static void errorLine(String info) {
        error("soulmatch", info);
    }

    /**
     * Behaves the same as errorLine; both forward to error with the fixed tag.
     */
    public static void error(String info) {
        error("soulmatch", info);
    }

    /**
     * Returns whatever the shared LogFormatter instance produces, with no level check and no
     * tracing.
     */
    public static String formatLogMessage(String message) {
        return LogFormatter.INSTANCE.formatLogMessage(message);
    }

    public static void infoFormat(String tag, String info, Object... args) {
        MethodTrace.enter(86976);
        if (logLevel > 2) {
            MethodTrace.exit(86976);
        } else if (args.length > 0) {
            Log.i(tag, String.format(info, args));
            MethodTrace.exit(86976);
        } else {
            Log.i(tag, info);
            MethodTrace.exit(86976);
        }
    }

    public static void error(String tag, String info) {
        MethodTrace.enter(86986);
        if (logLevel > 4) {
            MethodTrace.exit(86986);
            return;
        }
        Log.e(tag, info);
        MethodTrace.exit(86986);
    }
}
