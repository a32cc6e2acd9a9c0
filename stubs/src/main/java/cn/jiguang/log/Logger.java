// Stand-in for cn.jiguang.log.Logger of the JCore SDK (not served here): writes to logcat.
package cn.jiguang.log;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
