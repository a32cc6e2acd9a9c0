// Stand-in for com.tencent.open.utils.e, the QQ open SDK's environment helper (not served here):
// b() the device header of the log file, c() the SDK's own log directory (the app's temp folder).
package com.tencent.open.utils;

import android.os.Build;

import java.io.File;

public class e {
    public static String b() {
        return "MODEL:" + Build.MODEL + " SDK_INT:" + Build.VERSION.SDK_INT;
    }

    public static File c() {
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
