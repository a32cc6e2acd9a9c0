// Stand-in for the renamed logger com.unicom.xiaowo.account.shield.e.Log2 of China Unicom's account-shield login SDK (not served here): logcat when debug is on.
package com.unicom.xiaowo.account.shield.e;

import android.util.Log;

public class Log2 {
    private static final String TAG = "UniAccount";
    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void logInfo(String msg) {
        if (debug) Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        if (debug) Log.e(TAG, String.valueOf(msg));
    }
}
