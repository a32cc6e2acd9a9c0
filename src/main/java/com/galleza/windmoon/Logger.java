/*
 * Static facade over three backends. The four tag-based methods at the top look up the LogDelegate
 * singleton on each call. enter and exit go to MethodTrace. The rest go to LogRecorder, and
 * several names are just aliases for the same call.
 */
package com.galleza.windmoon;

/**
 * Static logging shortcuts that forward to the shared log delegate.
 */
public final class Logger {

    public static void logError(String tag, String message, Throwable throwable) {
        // The delegate is looked up on every call, so replacing the singleton takes effect for the
        // next log line.
        LogDelegate.getInstance().error(tag, message, throwable);
    }

    public static void logDebug(String tag, String message) {
        LogDelegate.getInstance().debug(tag, message);
    }

    public static void logInfo(String tag, String message) {
        LogDelegate.getInstance().info(tag, message);
    }

    public static void logWarning(String tag, String message) {
        LogDelegate.getInstance().warn(tag, message);
    }

    // The calls below are the LogRecorder facade under this name.

    public static void enter(int id) {
        // Callers are expected to pair each enter with an exit that uses the same id.
        MethodTrace.enter(id);
    }

    public static void exit(int id) {
        MethodTrace.exit(id);
    }

    public static void verbose(String message, Object... args) {
        LogRecorder.verbose(message, args);
    }

    public static void debug(String message, Object... args) {
        LogRecorder.debug(message, args);
    }

    public static void debugCaller(String message, Object... args) {
        LogRecorder.debugCaller(message, args);
    }

    public static void debugTagged(String tag, String message, Object... args) {
        LogRecorder.debugTagged(tag, message, args);
    }

    /**
     * This method and the six single-argument aliases after it all make the same
     * LogRecorder.debug(message) call.
     */
    public static void d(String message) {
        LogRecorder.debug(message);
    }

    public static void debugLine(String message) {
        LogRecorder.debug(message);
    }

    public static void debugMessage(String message) {
        LogRecorder.debug(message);
    }

    public static void log(String message) {
        LogRecorder.debug(message);
    }

    public static void handleMessage(String message) {
        LogRecorder.debug(message);
    }

    public static void logMessage(String message) {
        LogRecorder.debug(message);
    }

    public static void logDebug(String message) {
        LogRecorder.debug(message);
    }

    public static void info(String message, Object... args) {
        LogRecorder.info(message, args);
    }

    /**
     * Java chooses fixed-arity overloads before varargs, so info("tag", "msg") lands here as a
     * tagged line, not as a format string with one argument.
     */
    public static void info(String tag, String message) {
        LogRecorder.infoTagged(tag, message);
    }

    public static void infoTagged(String tag, String message, Object... args) {
        LogRecorder.infoTagged(tag, message, args);
    }

    public static void i(String message) {
        LogRecorder.info(message);
    }

    public static void warn(String message, Object... args) {
        LogRecorder.warn(message, args);
    }

    /**
     * As with info, warn("tag", "msg") resolves to this overload rather than the varargs one.
     */
    public static void warn(String tag, String message) {
        LogRecorder.warnTagged(tag, message);
    }

    public static void logWarn(String tag, String message) {
        // Unlike the other warn methods, this goes through logWarning to LogDelegate.
        logWarning(tag, message);
    }

    public static void error(String message, Object... args) {
        // Same target as errorLine(String, Object...).
        LogRecorder.errorLine(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        LogRecorder.error(t, message, args);
    }

    public static void errorLine(String message, Object... args) {
        LogRecorder.errorLine(message, args);
    }

    public static void errorLine(String message, Throwable t) {
        // errorLine("msg", ex) resolves here rather than to the varargs overload, and the
        // arguments are passed on with the throwable first.
        LogRecorder.error(t, message);
    }

    public static void errorTagged(String tag, String message, Object... args) {
        LogRecorder.errorTagged(tag, message, args);
    }

    public static void e(String message) {
        LogRecorder.errorLine(message);
    }

    public static void logError(String message) {
        // Despite sharing its name with logError(tag, message, throwable), this goes to
        // LogRecorder, not LogDelegate.
        LogRecorder.errorLine(message);
    }

}
