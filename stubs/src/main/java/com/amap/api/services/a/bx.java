// Stand-in for com.amap.api.services.a. bx, the AMap SDK's obfuscated error reporter (not served here): errors
// go to the log, nothing is sent.
package com.amap.api.services.a;

import android.util.Log;

public class bx {
    public static void a(Throwable e, String cls, String method) {
        Log.w("AMapSDK", cls + "." + method, e);
    }
}
