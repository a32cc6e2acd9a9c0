// Stand-in for com.sdk.util.SdkUtils of China Unicom's 2.x login SDK (com.sdk, not served here).
package com.sdk.util;

import android.util.Log;

public class SdkUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static void log(String tag, String msg, boolean debug) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }
}
