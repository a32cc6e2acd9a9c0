/*
 * Holds one instance created when the class loads, returned by a(), and a static helper that reads
 * the running package's versionName from the PackageManager, returning "0.0.0" when the lookup
 * throws.
 */
package com.alipay.security.mobile.module.b;

import android.content.Context;

import com.galleza.windmoon.MethodTracer;

/**
 * 版本号获取。
 */
public final class a_2 {

    private static a_2 a;

    static {
        MethodTracer.enter(70504);
        a = new a_2();
        MethodTracer.exit(70504);
    }

    private a_2() {
    }

    public static a_2 a(){
        return a;
    }

    /**
     * 获取版本号，失败时返回 0.0.0
     */
    public static String a(Context context) {
        MethodTracer.enter(70502);
        try {
            String r = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 16).versionName;
            MethodTracer.exit(70502);
            return r;
        } catch (Exception e) {

        }
        // Reached when any exception is thrown, for example on a null context; each return path
        // first calls the tracer's exit with the same number as its enter.
        MethodTracer.exit(70502);
        return "0.0.0";
    }


}
