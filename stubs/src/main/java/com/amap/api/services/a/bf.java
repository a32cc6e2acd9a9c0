// Stand-in for com.amap.api.services.a. bf, the AMap SDK's obfuscated app-info helper (not served here):
// f(context) is the app's AMap key from the manifest meta-data com.amap.api.v2.apikey ("" without one).
package com.amap.api.services.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class bf {
    public static String f(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData == null ? null : info.metaData.getString("com.amap.api.v2.apikey");
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
