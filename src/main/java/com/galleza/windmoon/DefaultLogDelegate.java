/*
 * Sends log calls to TagLog at error, warn and info level, and debug calls straight to
 * android.util.Log.
 */
package com.galleza.windmoon;

import android.util.Log;

public class DefaultLogDelegate implements LogDelegate {

    @Override
    public void error(String tag, String msg, Throwable tr) {
        MethodTrace.enter(88233);
        // The stack trace is turned into text and passed as the second format argument, after msg.
        TagLog.errorTagged(tag, "%s, exception: %s", new Object[]{msg, Log.getStackTraceString(tr)});
        MethodTrace.exit(88233);
    }

    @Override
    public void warn(String tag, String msg) {
        MethodTrace.enter(88235);
        // Empty argument array: msg itself serves as the format.
        TagLog.warnTagged(tag, msg, new Object[0]);
        MethodTrace.exit(88235);
    }

    @Override
    public void info(String tag, String msg) {
        MethodTrace.enter(88237);
        TagLog.infoTagged(tag, msg, new Object[0]);
        MethodTrace.exit(88237);
    }

    @Override
    public void debug(String tag, String msg) {
        MethodTrace.enter(88238);
        Log.d(tag, msg);
        MethodTrace.exit(88238);
    }
}
