/*
 * Network log helper: only e writes, to the Android error log under the tag IKNetwork, while v, d,
 * i and w have empty bodies and drop their messages.
 */
package com.wellara.core.network.utils;

import android.util.Log;

import com.galleza.windmoon.MethodTrace;

/**
 * 网络日志管理
 */
public class NetworkLogger {

    private static final String NETWORK_TAG = "IKNetwork";

    public static void v(String msg) {
    }

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
        MethodTrace.enter(42814);
        Log.e(NETWORK_TAG, msg);
        MethodTrace.exit(42814);
    }
}
