/*
 * Singleton a that sends each record to Android's logcat, choosing the Log call by level bit: 1
 * verbose, 2 debug, 4 info, 8 warn, and both 16 and 32 error.
 */
package com.tencent.open.a;

import com.galleza.windmoon.MethodTrace;

public final class e extends i {

    public static final e a;

    static {
        MethodTrace.enter(37702);
        a = new e();
        MethodTrace.exit(37702);
    }

    @Override
    protected void a(int level, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
        MethodTrace.enter(37701);
        // Any level outside these six values is dropped without output.
        switch (level) {
            case 1:
                android.util.Log.v(tag, msg, tr);
                break;
            case 2:
                android.util.Log.d(tag, msg, tr);
                break;
            case 4:
                android.util.Log.i(tag, msg, tr);
                break;
            case 8:
                android.util.Log.w(tag, msg, tr);
                break;
            case 16:
                android.util.Log.e(tag, msg, tr);
                break;
            case 32:
                android.util.Log.e(tag, msg, tr);
                break;
        }
        MethodTrace.exit(37701);
    }
}
