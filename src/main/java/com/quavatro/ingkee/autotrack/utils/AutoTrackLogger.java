/*
 * Static logging helpers for automatic tracking. Each helper writes one message to the Android log
 * under the shared tag "AutoTrack" at its own level, and only while AutoTrackConstants.isDebug is
 * true. Each call is bracketed by TraceHooks enter and exit marks.
 */
package com.quavatro.ingkee.autotrack.utils;

import android.util.Log;

import com.galleza.windmoon.TraceHooks;
import com.quavatro.ingkee.autotrack.AutoTrackConstants;

public class AutoTrackLogger {

    /**
     * 详细日志
     */
    public static void v(String logContent) {
        // Each helper passes its own number to both enter and exit, so those two calls pair up.
        TraceHooks.enter(77988);
        // The flag is read on every call, and when it is false the message is simply dropped.
        if (AutoTrackConstants.isDebug) {
            Log.v("AutoTrack", logContent);
        }
        TraceHooks.exit(77988);
    }


    /**
     * Debug日志
     */
    public static void d(String logContent) {
        TraceHooks.enter(77989);
        if (AutoTrackConstants.isDebug) {
            Log.d("AutoTrack", logContent);
        }
        TraceHooks.exit(77989);
    }

    /**
     * 信息日志
     */
    public static void i(String logContent) {
        TraceHooks.enter(77990);
        if (AutoTrackConstants.isDebug) {
            Log.i("AutoTrack", logContent);
        }
        TraceHooks.exit(77990);
    }

    /**
     * 警告日志
     */
    public static void w(String logContent) {
        TraceHooks.enter(77991);
        if (AutoTrackConstants.isDebug) {
            Log.w("AutoTrack", logContent);
        }
        TraceHooks.exit(77991);
    }

    /**
     * 错误日志
     */
    public static void e(String logContent) {
        TraceHooks.enter(77992);
        if (AutoTrackConstants.isDebug) {
            Log.e("AutoTrack", logContent);
        }
        TraceHooks.exit(77992);
    }
}
