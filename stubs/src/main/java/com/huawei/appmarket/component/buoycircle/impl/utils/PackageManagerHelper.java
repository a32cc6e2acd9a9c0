// Stand-in for com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper of
// Huawei's game buoy SDK (not served here), under the renamed names the code calls:
// XI(package) is the installed version code (-1 when not installed); handleMessage(context,
// package) is the SDK's package check, which never holds without the buoy service.
package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
    private final Context context;

    public PackageManagerHelper(Context context) {
        this.context = context;
    }

    public static boolean handleMessage(Context context, String packageName) {
        return false;
    }

    public int XI(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
