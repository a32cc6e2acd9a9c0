// Stand-in for com.amap.api.services.a. ca, the AMap SDK's obfuscated core error reporter (not served here):
// errors go to the log, nothing is sent.
package com.amap.api.services.a;

import android.util.Log;

public class ca {
    public static void c(Throwable e, String cls, String method) {
        Log.w("AMapSDK", cls + "." + method, e);
    }
}
