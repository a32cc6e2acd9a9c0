/*
 * Reads the app's own version name from the package manager. It returns an empty string when the
 * context or package manager is null, and every exit path closes the Trace section it opened.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtils {
    public static String getVersionName(Context context) {
        Trace.begin(38773);
        if (context == null) {
            Trace.end(38773);
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Trace.end(38773);
            return "";
        }
        // Stays empty if the lookup throws or yields no package info.
        String versionNameString = "";
        try {
            // Flags 0 request no extra package details, since only the version name is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionNameString = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Trace.end(38773);
        return versionNameString;
    }
}
