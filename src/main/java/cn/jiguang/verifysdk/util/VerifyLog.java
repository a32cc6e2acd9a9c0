package cn.jiguang.verifysdk.util;

import android.util.Log;

public class VerifyLog {

    public static boolean enabled = false;

    private static boolean isLoggable(int level) {
        return level >= Log.DEBUG;
    }

    public static void errorLog(String className, String msg) {
    }
    /**
     * Print error log.
     *
     * @param className - Class name
     * @param msg - Message
     */
    public static void errorTag(String className, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e("JIGUANG-VERIFICATION", "[" + className + "] " + msg);
        }
    }
    /**
     * Print warning log.
     *
     * @param className - Class name
     * @param msg - Message
     */
    public static void warnLog(String className, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w("JIGUANG-VERIFICATION", "[" + className + "] " + msg);
        }
    }

    public static void warn(String className, String msg) {
    }
    public static void warn(String className, String msg,Throwable t) {
        if (enabled && isLoggable(Log.WARN)) {
            Log.w("JIGUANG-VERIFICATION", "[" + className + "] " + msg,t);
        }
    }
    
    /**
     * Print debug log.
     *
     * @param className - Class name
     * @param msg - Message
     */
    public static void debugLog(String className, String msg) {
        if (enabled && isLoggable(Log.DEBUG)) {
            Log.d("JIGUANG-VERIFICATION", "[" + className + "] " + msg);
        }
    }

    public static void debug(String className, String msg,Throwable t) {
        if (enabled && isLoggable(Log.DEBUG)) {
            Log.d("JIGUANG-VERIFICATION", "[" + className + "] " + msg,t);
        }
    }

    public static void verbose(String className, String msg) {
    }

    public static void verbose(String className, String msg, Throwable t) {
    }

    public static void trace(String className, String msg) {
    }

    /**
     * Print info log.
     *
     * @param className - Class name
     * @param msg - Message
     */
    public static void info(String className, String msg) {
        if (enabled && isLoggable(Log.INFO)) {
            Log.i("JIGUANG-VERIFICATION", "[" + className + "] " + msg);
        }
    }

    public static void error(String className, String msg,Throwable t) {
    }

    /**
     * Print error log.
     *
     * @param className - Class name
     * @param msg - Message
     */
    public static void errorWithThrowable(String className, String msg,Throwable t) {
        if (isLoggable(Log.ERROR)) {
            Log.e("JIGUANG-VERIFICATION", "[" + className + "] " + msg,t);
        }
    }

    public static void fatal(String className, String msg) {
    }
}
