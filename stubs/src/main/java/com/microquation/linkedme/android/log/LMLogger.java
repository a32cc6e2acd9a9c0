// Stand-in for com.microquation.linkedme.android.log.LMLogger of the LinkedME deep-link SDK (not served here): debug output to logcat.
package com.microquation.linkedme.android.log;

import android.util.Log;

public class LMLogger {
    private static final String TAG = "LinkedME";
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugExceptionError(Exception e) {
        Log.d(TAG, "exception", e);
    }
}
