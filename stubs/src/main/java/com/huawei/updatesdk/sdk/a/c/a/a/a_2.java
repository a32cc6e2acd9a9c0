// Stand-in for the renamed logger com.huawei.updatesdk.sdk.a.c.a.a.a_2 of Huawei's update SDK (com.huawei.updatesdk, not served here): c(tag, msg) logs at info level.
package com.huawei.updatesdk.sdk.a.c.a.a;

import android.util.Log;

public class a_2 {
    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
