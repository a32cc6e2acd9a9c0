package com.galleza.windmoon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Permission checking helpers.
 */
public final class PermissionChecks {
    /**
     * Check permission method.
     *
     * @param context    maybe Activity or Service.
     * @param permission permission constant in {@link Manifest.permission}
     * @return true if it had grant the permission, otherwise false.
     */
    @SuppressLint("NewApi")
    public static boolean hasPermission(Context context, String permission) {
        MethodTrace.enter(109649);
        // A missing context counts as not granted instead of throwing.
        if (context == null) {
            MethodTrace.exit(109649);
            return false;
        }
        boolean ret = false;
        // Context.checkSelfPermission needs API 23, which is why NewApi lint is suppressed. Older
        // releases ask the PackageManager about this app's own package name instead.
        try {
            ret = (PermissionHelper.isMarshmallowOrLater()) ? (context.checkSelfPermission
                    (permission) == PackageManager.PERMISSION_GRANTED) : (context
                    .getPackageManager().checkPermission(permission, context.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            // Any failure during the check is logged and reported as not granted.
            Log.w("", e);
        }
        MethodTrace.exit(109649);
        return ret;
    }

    /**
     * Has permission checking camera for {@link android.app.Activity} and {@link android.app.Service}.
     *
     * @param context maybe {@link android.app.Activity} or {@link android.app.Service}
     * @return true if it had grant {@link Manifest.permission#CAMERA} permission, otherwise false.
     */
    public static boolean hasCameraPermission(Context context) {
        MethodTrace.enter(109657);
        // Same null and exception handling as hasPermission: both give false.
        final boolean result = hasPermission(context, Manifest.permission.CAMERA);
        MethodTrace.exit(109657);
        return result;
    }
}
