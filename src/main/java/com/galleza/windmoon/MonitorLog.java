package com.galleza.windmoon;

import android.util.Log;

/**
 * The memory monitor's log (KOOM's logger under the name MemoryMonitor uses): messages go to the
 * printer that was set, and are dropped while none is.
 */
public class MonitorLog {

    public interface Printer {
        void log(String tag, String message);
    }

    /** Writes to the Android log at info level. */
    public static class DefaultLogger implements Printer {
        @Override
        public void log(String tag, String message) {
            Log.i(tag, message);
        }
    }

    private static volatile Printer printer;

    public static void setLogger(Printer logger) {
        printer = logger;
    }

    public static void log(String tag, String message) {
        Printer current = printer;
        if (current != null) {
            current.log(tag, message);
        }
    }
}
