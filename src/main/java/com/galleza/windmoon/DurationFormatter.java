/*
 * Formats a signed millisecond duration as day, hour, minute, second and millisecond units and
 * prints it to a PrintWriter. formatDuration writes into the shared static buffer and returns the
 * length used. printDurationWithWidth holds LOCK across both formatting and copying, because the
 * buffer is shared and may be replaced. Width 0 gives the shortest form; a nonzero width left-pads
 * with spaces and zero-pads inner units.
 */
package com.galleza.windmoon;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import androidx.annotation.RestrictTo;

import java.io.PrintWriter;

/**
 * Formats durations in milliseconds as compact text such as "+1d2h3m4s5ms".
 */
@RestrictTo(LIBRARY_GROUP)
public final class DurationFormatter {
    private static final Object LOCK;
    /**
     * Starts at 24 chars, is replaced by a larger array when a wider field is requested, and never
     * shrinks; read and written only while LOCK is held.
     */
    private static char[] formatBuffer;

    static {
        MethodTracer.enter(49002);
        LOCK = new Object();
        formatBuffer = new char[24];
        MethodTracer.exit(49002);
    }

    /**
     * Writes the value and its unit letter when always is set or the value is positive. The tens
     * digit is also written once a hundreds digit has been, so 105 stays "105"; value 5 with
     * always and width 2 gives "05".
     */
    private static int appendUnit(char[] buf, int value, char base, int pos, boolean always, int width) {
        if (always || (value > 0)) {
            int startPos = pos;
            if ((always && (width >= 3)) || (value > 99)) {
                int n = value / 100;
                buf[pos] = (char) (n + '0');
                pos++;
                value -= (n * 100);
            }
            if ((always && (width >= 2)) || (value > 9) || (startPos != pos)) {
                int n = value / 10;
                buf[pos] = (char) (n + '0');
                pos++;
                value -= (n * 10);
            }
            buf[pos] = (char) (value + '0');
            pos++;
            buf[pos] = base;
            pos++;
        }
        return pos;
    }

    private static int formatDuration(long duration, int fieldLen) {
        MethodTracer.enter(48977);
        if (formatBuffer.length < fieldLen) {
            formatBuffer = new char[fieldLen];
        }
        char[] buf = formatBuffer;
        // Zero is printed as a bare "0", right-aligned in the field with no sign or unit; at width
        // 0 the loop is skipped and the length is 1.
        if (duration == 0) {
            int pos = 0;
            while (pos < fieldLen - 1) {
                buf[pos] = ' ';
                pos++;
            }
            buf[pos] = '0';
            MethodTracer.exit(48977);
            return pos + 1;
        }
        char sign;
        if (duration > 0) {
            sign = '+';
        } else {
            sign = '-';
            duration = -duration;
        }
        int ms = (int) (duration % 1000);
        int seconds = (int) Math.floor(duration / 1000);
        int days = 0, hours = 0, minutes = 0;
        // Worked example: 90061005 ms gives 5 ms and 90061 s, which splits into 1 day, then 1 hour
        // from the remaining 3661 s, then 1 minute and 1 second.
        if (seconds >= 86400) {
            days = seconds / 86400;
            seconds -= (86400 * days);
        }
        if (seconds >= 3600) {

            hours = seconds / 3600;
            seconds -= (hours * 3600);
        }
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= (minutes * 60);
        }
        int pos = 0;
        // Measures the output with unitWidth, using the same rules appendUnit applies, to compute
        // left padding. For the example above, 2 + 3 + 3 + 3 + 5 + 1 for the sign gives 17.
        if (fieldLen != 0) {
            int myLen = unitWidth(days, 1, false, 0);
            myLen += unitWidth(hours, 1, myLen > 0, 2);
            myLen += unitWidth(minutes, 1, myLen > 0, 2);
            myLen += unitWidth(seconds, 1, myLen > 0, 2);
            myLen += unitWidth(ms, 2, true, myLen > 0 ? 3 : 0) + 1;
            while (myLen < fieldLen) {
                buf[pos] = ' ';
                pos++;
                myLen++;
            }
        }
        buf[pos] = sign;
        pos++;
        int startPos = pos;
        boolean zeroFloor = fieldLen != 0;
        // Once any unit is written, every later unit is forced. The example prints "+1d1h1m1s5ms"
        // at width 0 and "+1d01h01m01s005ms" with a width.
        pos = appendUnit(buf, days, 'd', pos, false, 0);
        pos = appendUnit(buf, hours, 'h', pos, pos != startPos, zeroFloor ? 2 : 0);
        pos = appendUnit(buf, minutes, 'm', pos, pos != startPos, zeroFloor ? 2 : 0);
        pos = appendUnit(buf, seconds, 's', pos, pos != startPos, zeroFloor ? 2 : 0);
        // Milliseconds are always printed; appendUnit writes the 'm' and the following line adds
        // the 's'.
        pos = appendUnit(buf, ms, 'm', pos, true, (zeroFloor && (pos != startPos)) ? 3 : 0);
        buf[pos] = 's';
        MethodTracer.exit(48977);
        return pos + 1;
    }

    @RestrictTo(LIBRARY_GROUP)
    public static void printDurationWithWidth(long duration, PrintWriter pw, int width) {
        MethodTracer.enter(48997);
        try {
            synchronized (LOCK) {
                int len = formatDuration(duration, width);
                pw.print(new String(formatBuffer, 0, len));
            }
        } finally {
            MethodTracer.exit(48997);
        }
    }

    @RestrictTo(LIBRARY_GROUP)
    public static void printDuration(long duration, PrintWriter pw) {
        MethodTracer.enter(48999);
        printDurationWithWidth(duration, pw, 0);
        MethodTracer.exit(48999);
    }

    @RestrictTo(LIBRARY_GROUP)
    public static void printDurationDelta(long d, long baseline, PrintWriter pw) {
        MethodTracer.enter(49001);
        // A zero d prints "--" whatever the baseline; otherwise the difference d - baseline is
        // printed.
        if (d == 0) {
            pw.print("--");
        } else {
            printDurationWithWidth(d - baseline, pw, 0);
        }
        MethodTracer.exit(49001);
    }

    /**
     * Returns how many chars appendUnit would emit: digits plus base, where base is the
     * unit-letter count; returns 0 when the unit is skipped.
     */
    private static int unitWidth(int value, int base, boolean always, int width) {
        if ((value > 99) || (always && (width >= 3))) {
            return base + 3;
        } else if ((value > 9) || (always && (width >= 2))) {
            return base + 2;
        } else if (always || (value > 0)) {
            return base + 1;
        }
        return 0;
    }
}
