/*
 * Singleton a that turns one record into a text line: level letter, local date and time with
 * milliseconds, thread name, tag and message, followed by the throwable's stack trace when one is
 * given.
 */
package com.tencent.open.a;

import android.text.format.Time;
import android.util.Log;

import com.galleza.windmoon.MethodTrace;

public final class h {

    public static final h a;

    static {
        MethodTrace.enter(37980);
        a = new h();
        MethodTrace.exit(37980);
    }

    public String a(int level, Thread thread, long timestamp, String tag, String msg, Throwable tr) {
        MethodTrace.enter(37979);
        StringBuilder sb = new StringBuilder();
        // For example, timestamp 1234567 gives 567 ms; whole seconds come from Time below.
        long millis = timestamp % 1000;
        Time t = new Time();
        t.set(timestamp);

        sb.append(a(level));
        sb.append('/');
        sb.append(t.format("%Y-%m-%d %H:%M:%S"));
        sb.append('.');
        // Pads to three digits: 7 becomes "007" and 45 becomes "045".
        if (millis < 10) {
            sb.append("00");
        } else if (millis < 100) {
            sb.append('0');
        }
        sb.append(millis);
        sb.append(' ');
        sb.append('[');
        // A null thread prints N/A instead of a name.
        if (thread == null) {
            sb.append("N/A");
        } else {
            sb.append(thread.getName());
        }
        sb.append(']');
        sb.append('[');
        sb.append(tag);
        sb.append(']');
        sb.append(' ');
        sb.append(msg);
        sb.append('\n');
        if (tr != null) {
            sb.append("* Exception : ").append('\n');
            sb.append(Log.getStackTraceString(tr)).append('\n');
        }
        String sb2 = sb.toString();
        MethodTrace.exit(37979);
        return sb2;
    }


    /**
     * Uses the same bit values as the callers; any other level prints "-".
     */
    public final String a(int level) {
        switch (level) {
            case 1:
                return "V";
            case 2:
                return "D";
            case 4:
                return "I";
            case 8:
                return "W";
            case 16:
                return "E";
            case 32:
                return "A";
        }
        return "-";
    }
}
