/*
 * Formats dates and times as text: fixed yyyy-MM-dd strings, a timestamp thirty days from now, and
 * chat-style message times whose pattern depends on whether two instants share a day or a year.
 * All calendar work uses Calendar.getInstance, so results follow the device's default time zone
 * and locale. The message-time formatter reads its patterns and its fallback text from string
 * resources through ContextHolder.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatUtil {
    private static final String[] WEEKDAY_NAMES;
    /**
     * Shared by every call of formatDate(int, int, int) and created once in the static block
     * below.
     */
    private static SimpleDateFormat DATE_FORMAT;

    static {
        MethodTracer.enter(104524);
        WEEKDAY_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        MethodTracer.exit(104524);
    }

    /**
     * Month is zero-based as in Calendar, so month 0 prints as -01-. The time fields keep the
     * current clock time, but the pattern shows only the date.
     */
    public static String formatDate(int year, int month, int dayOfMonth) {
        MethodTracer.enter(104496);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        Date parsed = calendar.getTime();

        String result = DATE_FORMAT.format(parsed);
        MethodTracer.exit(104496);
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getExpireDateTime() {
        MethodTracer.enter(104500);
        Calendar calendar = Calendar.getInstance();
        // Adds thirty calendar days to the current moment, keeps the time of day, and prints the
        // result down to the second.
        calendar.add(Calendar.DATE, 30);
        Date time = calendar.getTime();
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        MethodTracer.exit(104500);
        return format;
    }

    public static long getExpireTimeMillis() {
        MethodTracer.enter(104501);
        Calendar calendar = Calendar.getInstance();
        // Uses the same thirty-day offset as getExpireDateTime but returns epoch milliseconds.
        // Each method reads the clock on its own.
        calendar.add(Calendar.DATE, 30);
        long time = calendar.getTime().getTime();
        MethodTracer.exit(104501);
        return time;
    }

    public static String formatDate(long date) {
        MethodTracer.enter(104503);
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(date));
        MethodTracer.exit(104503);
        return format;
    }

    /**
     * The same calendar day gives the today pattern, another day in the same year gives the
     * month-day pattern, and another year gives the full date pattern. Any exception returns the
     * just-now text instead.
     */
    public static String formatMessageTime(long startTime, long endTime) {
        MethodTracer.enter(104510);
        // An end time with fewer digits is taken to be in seconds
        if (String.valueOf(endTime).length() < String.valueOf(startTime).length()) {
            // For example, a 13-digit start in milliseconds and a 10-digit end in seconds makes
            // the end value a thousand times larger.
            endTime = ((long) 1000) * endTime;
        }
        String str;
        String ret;
        try {
            Calendar c_s = Calendar.getInstance();
            c_s.setTimeInMillis(startTime);
            Calendar c_e = Calendar.getInstance();
            c_e.setTimeInMillis(endTime);
            if (isSameDay(c_s, c_e)) {
                ret = formatToday(c_e);
            } else {
                str = ContextHolder.getString(com.quavatro.ingkee.common.R.string.month_day_time_date_format);
                if (!isSameYear(c_s, c_e)) {
                    str = ContextHolder.getString(com.quavatro.ingkee.common.R.string.sixin_time_date_format);
                }
                ret = new SimpleDateFormat(str).format(c_e.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = ContextHolder.getString(com.quavatro.ingkee.common.R.string.chat_time_justnow);
        }
        MethodTracer.exit(104510);
        return ret;
    }

    private static boolean isSameYear(Calendar c_s, Calendar c_e) {
        MethodTracer.enter(104511);
        if (c_e.get(1) == c_s.get(1)) {
            MethodTracer.exit(104511);
            return true;
        }
        MethodTracer.exit(104511);
        return false;
    }

    private static boolean isSameDay(Calendar c_s, Calendar c_e) {
        MethodTracer.enter(104514);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, each read in that
        // calendar's own time zone.
        if (c_e.get(1) == c_s.get(1) && c_e.get(2) == c_s.get(2) && c_e.get(5) == c_s.get(5)) {
            MethodTracer.exit(104514);
            return true;
        }
        MethodTracer.exit(104514);
        return false;
    }

    private static String formatToday(Calendar c_e) {
        MethodTracer.enter(104516);
        c_e.get(11);
        String str = ContextHolder.getString(com.quavatro.ingkee.common.R.string.chat_time_format_today_zero);
        String format = new SimpleDateFormat(str).format(c_e.getTime());
        MethodTracer.exit(104516);
        return format;
    }
}
