package com.galleza.windmoon;

/**
 * Static logging shortcuts that forward to the shared log delegate.
 */
public final class Logger {

    /**
     * Each call fetches the delegate again rather than keeping it here. The throwable is passed on
     * unchanged.
     */
    public static void logError(String tag, String message, Throwable throwable) {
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

}
