package com.galleza.windmoon;

/**
 * Receives error reports with a level, tag, message and throwable.
 */
public interface ErrorLogger {
    void onLogError(int level, String tag, String message, Throwable throwable);

    /** Writes an error message to the app log. */
    static void log(String message) {
        AppLog.errorLine(String.valueOf(message));
    }
}
