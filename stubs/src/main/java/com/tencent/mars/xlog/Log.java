// Stand-in for Tencent mars-xlog's com.tencent.mars.xlog.Log: the logging facade that passes each
// line, filtered by the implementation's level, to the installed LogImp (such as Xlog).
package com.tencent.mars.xlog;

import android.os.Looper;
import android.os.Process;

public class Log {
    public static final int LEVEL_INFO = 2;

    public interface LogImp {
        void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    /**
     * Starts as null, so i and appenderFlush do nothing until setLogImp is called, unlike
     * mars-xlog's own Log, which starts with a built-in logger that prints to android.util.Log.
     */
    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null && imp.getLogLevel() <= LEVEL_INFO) {
            imp.logI(tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(),
                    Looper.getMainLooper().getThread().getId(), msg);
        }
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }
}
