// Stand-in for the log helper of Huawei's game buoy SDK (the SDK is not served here), under the name
// the first-commit buoy window (FloatWindowManager) logs with: each level goes to android.util.Log.
package com.galleza.windmoon;

import android.util.Log;

public final class BuoyLog {
    private BuoyLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
