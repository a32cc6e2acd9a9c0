/*
 * Maps a permission to its app-op name and reads that op's mode through AppOpsManager, both only
 * on API 23 (M) and up. On older versions permissionToOp returns null and checkOpNoThrow returns
 * 1.
 */
package com.galleza.windmoon;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * App-ops helpers for permission checks.
 */
public final class AppOpsHelper {

    public static String permissionToOp(String permission) {
        MethodTracer.enter(30812);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String op = AppOpsManager.permissionToOp(permission);
            MethodTracer.exit(30812);
            return op;
        } else {
            MethodTracer.exit(30812);
            return null;
        }
    }

    public static int checkOpNoThrow(Context context, String op, String packageName) {
        MethodTracer.enter(30816);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The NoThrow call reports a refused op as a mode value instead of throwing.
            // getSystemService(Class) needs API 23, which the version guard ensures.
            int mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            MethodTracer.exit(30816);
            return mode;
        } else {
            MethodTracer.exit(30816);
            return 1;
        }
    }
}
