// Stand-in for the JLData SDK's permission check (com.jl.common.tools.permission.PermissionUtils)
// that its first-commit DeviceUtils uses.
package com.jl.common.tools.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasAndroidPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
