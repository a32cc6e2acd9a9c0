/*
 * Static readers of app, platform and SDK-build facts. Package facts come from PackageManager
 * through packageInfo. Each reader returns 0 or an empty string in place of failing when the
 * package lookup fails.
 */
package com.jl.common.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galveno.providers.BuildConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The app, system and SDK facts that the JLData requests carry. */
public final class Util {
    private Util() {
    }

    public static String getStackTrace(Throwable throwable) {
        // Null gives an empty string rather than an exception.
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // Captures the same text printStackTrace would write to stderr, including any causes.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getCurrentAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The SDK's own version. */
    public static String getSdkVersion() {
        // Read from the BuildConfig of com.galveno.providers, so it can differ from
        // getVersionName, which reads the installed app package.
        return BuildConfig.VERSION_NAME;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for no extra sections. NameNotFoundException maps to null, which the
            // public readers turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
