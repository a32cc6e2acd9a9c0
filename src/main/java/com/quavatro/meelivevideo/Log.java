package com.quavatro.meelivevideo;

/**
 * The video SDK's log: messages go to the Android log.
 */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
