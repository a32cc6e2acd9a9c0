/*
 * Sends log messages to SDKToolkit.INKELOGE under one fixed tag, with each message wrapped in
 * arrow markers. Every level method writes through the same call. After setDebuggable(false), v,
 * w, i and d are silenced and only e still writes.
 */
package com.quavatro.meelivevideo.zego.util;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

/**
 * 即构通用日志类
 */

public class ZegoLog {

    private static final String TAG = "INKE_ZEGO";

    /**
     * Static and shared by all callers. It starts true, so the four gated methods log until
     * setDebuggable(false) is called; e never reads it.
     */
    private static boolean isDebug = true;

    public static void v(String msg) {
        MethodTracer.enter(108004);
        if (isDebug) SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        MethodTracer.exit(108004);
    }

    public static void w(String msg) {
        MethodTracer.enter(108005);
        if (isDebug) SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        MethodTracer.exit(108005);
    }

    public static void i(String msg) {
        MethodTracer.enter(108006);
        if (isDebug) SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        MethodTracer.exit(108006);
    }

    public static void d(String msg) {
        MethodTracer.enter(108007);
        if (isDebug) SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        MethodTracer.exit(108007);
    }

    public static void e(String msg) {
        MethodTracer.enter(108008);
        SDKToolkit.INKELOGE(TAG, "------> " + msg + " <------");
        MethodTracer.exit(108008);
    }

    public static void setDebuggable(boolean debug) {
        ZegoLog.isDebug = debug;
    }
}
