/*
 * Verbose logging behind a static flag that stays false until setDebugEnabled;
 * OneKeyLoginManager.init sets it from saveLog.
 */
package com.ct.auth.accesscode;

import android.util.Log;

public class LogUtil2 {
    public static boolean debugEnabled;

    // 仅在开启调试时输出日志
    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        LogUtil2.debugEnabled = debugEnabled;
    }
}
