/*
 * Static helpers for local-day comparison and for duration text, plus three shared US-locale
 * formatters. Day checks shift each timestamp by the default time zone's offset at that instant
 * before dividing into days.
 */
package com.galleza.windmoon;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    public static final SimpleDateFormat DATE_TIME_FORMAT;
    public static final SimpleDateFormat DATE_FORMAT;
    public static final SimpleDateFormat TIME_FORMAT;

    static {
        Method.enter(94221);
        DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Minutes and seconds only, with no hours field.
        TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.US);
        Method.exit(94221);
    }

    public static boolean isSameDay(long t1, long t2) {
        Method.enter(94155);
        // Both tests are required: the first rejects times 24 hours or more apart, and the second
        // rejects times on either side of a local midnight.
        boolean result = Math.abs(t1 - t2) < 86400000L && toDayIndex(t1) == toDayIndex(t2);
        Method.exit(94155);
        return result;
    }

    /** Number of whole local days since the epoch. */
    public static long toDayIndex(long time) {
        Method.enter(94158);
        // Example: with a +8 hour offset, 16:00 UTC becomes midnight locally, so it counts toward
        // the next day index.
        long dayIndex = (time + TimeZone.getDefault().getOffset(time)) / 86400000L;
        Method.exit(94158);
        return dayIndex;
    }

    public static String formatDuration(long time) {
        Method.enter(94219);
        String timeStr;
        // The value -1 means no duration and yields an empty string.
        if (time == -1L) {
            timeStr = "";
            Method.exit(94219);
            return timeStr;
        } else {
            long hours = TimeUnit.MILLISECONDS.toHours(time);
            // These are the minutes and seconds left over after whole hours and whole minutes.
            // Example: 3,725,000 ms gives 1 h, 2 min, 5 s, which prints as " 1:02:05" because %2d
            // pads with a space.
            long minute = TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time));
            long second = TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time));
            if (hours != 0L) {
                timeStr = String.format("%2d:%02d:%02d", hours, minute, second);
            } else if (minute == 0L && second == 0L) {
                // When there are no hours, this branch is reached only for values under one
                // second. It shows "00:01" instead of "00:00".
                timeStr = "00:01";
            } else {
                timeStr = String.format("%02d:%02d", minute, second);
            }

            Method.exit(94219);
            return timeStr;
        }
    }
}
