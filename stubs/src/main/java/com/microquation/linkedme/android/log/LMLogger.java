// Stand-in for com.microquation.linkedme.android.log.LMLogger of the LinkedME deep-link SDK (not served here): debug output to logcat.
package com.microquation.linkedme.android.log;

import android.util.Log;

public class LMLogger {
    private static final String TAG = "LinkedME";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugExceptionError(Exception e) {
        Log.d(TAG, "exception", e);
    }
}
