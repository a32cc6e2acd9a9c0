// Stand-in for the tagged log of Huawei's game buoy SDK (the SDK is not served here), under the name
// the first-commit account switch callback logs with: to android.util.Log.
package com.galleza.windmoon;

import android.util.Log;

public final class TagLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
