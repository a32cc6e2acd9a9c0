/*
 * Static facade that sends leveled log calls through the Mars Xlog writer once init has run, and
 * to android.util.Log under the fixed tag "BadIKLog" before that or when setup stops early. init
 * stores the LogConfig and runs setup, which loads the native libraries, takes the tag,
 * directories and file prefix from the config, trims the log directory and opens Xlog; only a
 * successful first write in openXlog sets initialized. While initialized, each leveled method
 * calls the optional LogCallback's beforeLog, writes through LogPrinter, then calls writeLog,
 * passing level numbers 0 to 4. error() is the exception and always goes straight to
 * android.util.Log.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;

public class LogRecorder {
    static {
        MethodTrace.enter(57794);
    }

    /**
     * Default tag, replaced by config.path when that is non-empty.
     */
    private static String tagName = LogRecorder.class.getSimpleName();
    private static LogCallback callback;
    private static LogConfig config;
    /**
     * Set only in openXlog after the first Xlog write succeeds; every leveled method checks it to
     * choose Xlog or the android.util.Log fallback.
     */
    private static boolean initialized = false;
    private static String logDir;
    private static String recorderLogDir;
    private static String fileNamePrefix = LogRecorder.class.getSimpleName();

    static {
        MethodTrace.exit(57794);
    }

    /**
     * Hooks run around each write: beforeLog before LogPrinter and writeLog after it, with level 0
     * verbose up to 4 error.
     */
    public interface LogCallback {
        public void beforeLog(int level, java.lang.String str, java.lang.Object... args);

        public void writeLog(int level, java.lang.String str, java.lang.Object... args);
    }

    /**
     * config is stored before setup runs, so a second call always throws, even if setup returned
     * early and logging stayed in fallback mode.
     */
    public static void init(Context context, LogConfig config2, LogCallback callback2) throws IllegalStateException, IllegalArgumentException {
        MethodTrace.enter(57748);
        if (config != null) {
            MethodTrace.exit(57748);
            throw new IllegalStateException("IKLog has been inited already!");
        } else if (context == null || config2 == null) {
            MethodTrace.exit(57748);
            throw new IllegalArgumentException("Context or config can not be null!");
        } else {
            config = config2;
            callback = callback2;
            setup(context, config);
        }
        MethodTrace.exit(57748);
    }

    private LogRecorder() {
    }

    public static LogConfig getConfig() {
        return config;
    }

    private static void setup(Context context, LogConfig config2) {
        MethodTrace.enter(57751);
        try {
            // Both libraries are loaded only when both are reported available; if either is
            // missing, neither is loaded and setup continues.
            if (LogFileHelper.isLibraryAvailable(context, LogConstants.libraryNames[0])) {
                if (LogFileHelper.isLibraryAvailable(context, LogConstants.libraryNames[1])) {
                    System.loadLibrary(LogConstants.libraryNames[0]);
                    System.loadLibrary(LogConstants.libraryNames[1]);
                }
            }
        } catch (Throwable e) {
            // Any Throwable during loading ends setup here, leaving initialized false, so all
            // later calls use the fallback path.
            Log.e(getTag(), "IKLog Init Failed");
            e.printStackTrace();
            MethodTrace.exit(57751);
            return;
        }
        if (!TextUtils.isEmpty(config2.path)) {
            tagName = config2.path;
        }
        if (!TextUtils.isEmpty(config2.cacheFileName)) {
            logDir = config2.cacheFileName;
        } else {
            // Without config.cacheFileName the log directory defaults to files/log under the app's
            // files dir, and recorderLogDir likewise defaults to files/recorder_log.
            logDir = context.getFilesDir() + "/log";
        }
        if (!TextUtils.isEmpty(config2.name)) {
            recorderLogDir = config2.name;
        } else {
            recorderLogDir = context.getFilesDir() + "/recorder_log";
        }
        if (!TextUtils.isEmpty(config2.fileNamePrefix)) {
            fileNamePrefix = config2.fileNamePrefix;
        }
        // Trimming runs before Xlog opens, so files are deleted while the writer is not yet using
        // the directory.
        clearOldLogs(config2);
        openXlog(config2);
        MethodTrace.exit(57751);
    }

    private static void openXlog(LogConfig config2) {
        MethodTrace.enter(57753);
        try {
            Xlog.open(false, config2.priority, 0, recorderLogDir, logDir, fileNamePrefix, config.cacheDirectory);
            Xlog.setConsoleLogOpen(config2.enabled);
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        // The Xlog-backed implementation is installed even when open threw, so the test write
        // below decides whether logging is treated as working.
        com.tencent.mars.xlog.Log.setLogImp(new XlogDelegate(new Xlog()));
        try {
            com.tencent.mars.xlog.Log.i(tagName, "-- " + tagName + " Logger Recorder Init --");
            initialized = true;
        } catch (Error e) {
            e.printStackTrace();
        }
        MethodTrace.exit(57753);
    }

    public static void verbose(java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57757);
        verboseTagged(getTag(), message, args);
        MethodTrace.exit(57757);
    }

    public static void verboseTagged(java.lang.String tag, java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57759);
        if (initialized) {
            if (callback != null) {
                callback.beforeLog(0, message, args);
            }
            LogPrinter.v(tag, message, args);
            if (callback != null) {
                callback.writeLog(0, message, args);
            }
        } else {
            // Fallback writes only the raw message; args are not formatted into it and the
            // callback is not called.
            Log.v("BadIKLog", message);
        }
        MethodTrace.exit(57759);
    }

    public static void debug(java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57762);
        debugTagged(getTag(), message, args);
        MethodTrace.exit(57762);
    }

    public static void debugTagged(java.lang.String tag, java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57763);
        if (initialized) {
            if (callback != null) {
                callback.beforeLog(1, message, args);
            }
            LogPrinter.d(tag, message, args);
            if (callback != null) {
                callback.writeLog(1, message, args);
            }
        } else {
            Log.d("BadIKLog", message);
        }
        MethodTrace.exit(57763);
    }

    /**
     * Behaves the same as debug; both delegate to debugTagged with getTag().
     */
    public static void debugCaller(java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57766);
        debugTagged(getTag(), message, args);
        MethodTrace.exit(57766);
    }

    public static void info(java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57770);
        infoTagged(getTag(), message, args);
        MethodTrace.exit(57770);
    }

    public static void infoTagged(java.lang.String tag, java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57774);
        if (initialized) {
            if (callback != null) {
                callback.beforeLog(2, message, args);
            }
            LogPrinter.i(tag, message, args);
            if (callback != null) {
                callback.writeLog(2, message, args);
            }
        } else {
            Log.i("BadIKLog", message);
        }
        MethodTrace.exit(57774);
    }

    public static void warn(java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57776);
        warnTagged(getTag(), message, args);
        MethodTrace.exit(57776);
    }

    public static void warnTagged(java.lang.String tag, java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57777);
        if (initialized) {
            if (callback != null) {
                callback.beforeLog(3, message, args);
            }
            LogPrinter.w(tag, message, args);
            if (callback != null) {
                callback.writeLog(3, message, args);
            }
        } else {
            Log.w("BadIKLog", message);
        }
        MethodTrace.exit(57777);
    }

    public static void error(java.lang.Throwable t, java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57782);
        // Formats the message itself and writes with the Throwable, ignoring initialized and the
        // callback.
        Log.e(getTag(), LogFormatter.format(message, args), t);
        MethodTrace.exit(57782);
    }

    public static void errorLine(java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57783);
        if (initialized) {
            if (callback != null) {
                callback.beforeLog(4, message, args);
            }
            LogPrinter.e(getTag(), message, args);
            if (callback != null) {
                callback.writeLog(4, message, args);
            }
        } else {
            Log.e("BadIKLog", message);
        }
        MethodTrace.exit(57783);
    }

    public static void errorTagged(java.lang.String tag, java.lang.String message, java.lang.Object... args) {
        MethodTrace.enter(57785);
        if (initialized) {
            if (callback != null) {
                callback.beforeLog(4, message, args);
            }
            LogPrinter.e(tag, message, args);
            if (callback != null) {
                callback.writeLog(4, message, args);
            }
        } else {
            Log.e("BadIKLog", message);
        }
        MethodTrace.exit(57785);
    }

    /**
     * Works only on config.cacheFileName; with no such path nothing is trimmed, even though logDir
     * then has a default.
     */
    private static void clearOldLogs(LogConfig config) {
        MethodTrace.enter(57791);
        if (!TextUtils.isEmpty(config.cacheFileName)) {
            File logDir = new File(config.cacheFileName);
            // Clearing starts only when the directory is larger than maxSize, and stops once it
            // drops below maxSize.
            if (LogFileHelper.getDirectorySize(logDir) <= config.maxSize) {
                Log.d(getTag(), "no need to clear logs");
            } else if (logDir.isDirectory()) {
                File[] logFiles = logDir.listFiles();
                // Sorted oldest first, so the oldest files go first. Example: maxSize 10 MB, 14 MB
                // used, oldest files 3 MB then 2 MB: deleting the first leaves 11 MB, still not
                // below 10, deleting the second leaves 9 MB and the loop stops.
                Arrays.sort(logFiles, new LastModifiedComparator());
                int count = logFiles.length;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        LogFileHelper.deleteIfExists(logFiles[i].getAbsolutePath());
                        if (LogFileHelper.getDirectorySize(logDir) < config.maxSize) {
                            break;
                        }
                    }
                }
            }
        }
        MethodTrace.exit(57791);
    }

    static class LastModifiedComparator implements Comparator {
        LastModifiedComparator() {
        }

        public int compare(Object o1, Object o2) {
            MethodTrace.enter(57703);
            int result = compareModified((File) o1, (File) o2);
            MethodTrace.exit(57703);
            return result;
        }

        /**
         * Returns the sign of the long difference instead of casting it to int, so large time gaps
         * cannot overflow into the wrong order.
         */
        public int compareModified(File f1, File f2) {
            MethodTrace.enter(57701);
            long diff = f1.lastModified() - f2.lastModified();
            if (diff > 0) {
                MethodTrace.exit(57701);
                return 1;
            }
            if (diff == 0) {
                MethodTrace.exit(57701);
                return 0;
            }
            MethodTrace.exit(57701);
            return -1;
        }

        public boolean equals(Object obj) {
            return true;
        }
    }

    private static String getTag() {
        MethodTrace.enter(57792);
        if (config == null) {
            MethodTrace.exit(57792);
            return tagName;
        }
        // Without a config, or with includeCaller off, every call uses the bare tagName.
        if (!config.includeCaller) {
            MethodTrace.exit(57792);
            return tagName;
        }
        // Index 2 is counted from getTag's own frame. Adding or removing a wrapper frame between a
        // public entry point and getTag changes which class ends up in the tag.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // A stack too short to reach the calling frame falls back to the bare tag.
        if (elements.length <= 2) {
            MethodTrace.exit(57792);
            return tagName;
        }
        // Produces "tagName:SimpleClass" for the class that called the public logging method.
        String tag = tagName + ":" + simplifyClassName(elements[2]);
        MethodTrace.exit(57792);
        return tag;
    }

    private static String simplifyClassName(StackTraceElement element) {
        MethodTrace.enter(57793);
        String className = element.getClassName();
        Matcher matcher = LogConstants.anonymousSuffixPattern.matcher(className);
        // Anonymous-class suffixes matched by the pattern are stripped first so the tag names the
        // enclosing class.
        if (matcher.find()) {
            className = matcher.replaceAll("");
        }
        // 46 is the '.' character, so "com.example.Outer" becomes "Outer".
        className = className.substring(className.lastIndexOf(46) + 1);
        // Names longer than 23 characters are cut to 23 only below API 24, the Android limit on
        // log tag length before that release.
        if (className.length() <= 23 || Build.VERSION.SDK_INT >= 24) {
            MethodTrace.exit(57793);
            return className;
        }
        MethodTrace.exit(57793);
        return className.substring(0, 23);
    }
}
