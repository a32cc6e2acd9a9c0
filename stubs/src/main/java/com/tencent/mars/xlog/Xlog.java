// Stand-in for Tencent mars-xlog's com.tencent.mars.xlog.Xlog (native, buffered log files). The
// native file appender is not available here: lines at or above the level given to open go to
// android.util.Log while the console log is open, and nothing is written to files.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    private static final int LEVEL_NONE = 6;

    private static int level = LEVEL_NONE;
    private static boolean consoleLogOpen;

    /** Only the level is used: there is no native library to load and no file to open. */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String nameprefix, String pubkey) {
        Xlog.level = level;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    private static void print(int priority, String tag, String log) {
        if (consoleLogOpen) {
            android.util.Log.println(priority, tag, log);
        }
    }

    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        print(android.util.Log.VERBOSE, tag, log);
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        print(android.util.Log.INFO, tag, log);
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        print(android.util.Log.DEBUG, tag, log);
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        print(android.util.Log.WARN, tag, log);
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        print(android.util.Log.ERROR, tag, log);
    }

    @Override
    public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        print(android.util.Log.ASSERT, tag, log);
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    /** Nothing is buffered, so there is nothing to close or flush. */
    @Override
    public void appenderClose() {
    }

    @Override
    public void appenderFlush(boolean isSync) {
    }
}
