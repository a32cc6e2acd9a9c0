/*
 * Formats the current time as text and parses timestamps from file names, giving each thread its
 * own SimpleDateFormat for each pattern. getFormat is the shared path: it finds or creates a
 * ThreadLocalDateFormat in formatCache using a lock-guarded second check, and that ThreadLocal
 * builds an English-locale formatter the first time each thread asks. formatFileName and
 * parseFileName both read the mutable fileNameFormat, so they stay symmetric only while it is
 * unchanged. isOlderThanDays separately compares a date with now minus a number of days.
 */
package cn.jiguang.util;

import com.galleza.windmoon.MethodTrace;

import cn.jiguang.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtil {

    static {
        MethodTrace.enter(61762);
    }

    /*
    java SimpleDateFormat 存在线程安全问题
     */
    private static final Object lock = new Object();
    /**
     * Keyed by pattern string; entries are never removed, so each distinct pattern keeps one
     * ThreadLocal for the life of the class.
     */
    private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static String formatNow() {
        MethodTrace.enter(61754);
        SimpleDateFormat format = getFormat("yyyy-MM-dd_HH:mm:ss");
        String result = format.format(new Date());
        MethodTrace.exit(61754);
        return result;
    }

    public static SimpleDateFormat getFormat(String formatString) {
        MethodTrace.enter(61752);
        // Lock-free fast path for patterns already cached.
        ThreadLocal<SimpleDateFormat> formatters = formatCache.get(formatString);
        if (formatters == null) {
            try {
                synchronized (lock) {
                    // Re-checked under the lock so two threads that both missed the cache store
                    // only one ThreadLocal per pattern instead of overwriting each other.
                    formatters = formatCache.get(formatString);
                    if (formatters == null) {
                        formatters = new ThreadLocalDateFormat(formatString);
                        formatCache.put(formatString, formatters);
                    }
                }
            } catch (Throwable e) {
                // Exit is recorded before rethrowing so every enter has a matching exit even on
                // failure.
                MethodTrace.exit(61752);
                throw e;
            }
        }
        // The first get in a thread calls initialValue, building that thread's own formatter;
        // later calls in the same thread reuse it.
        SimpleDateFormat format = formatters.get();
        MethodTrace.exit(61752);
        return format;
    }

    static class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {
        private String pattern;

        ThreadLocalDateFormat(String pattern) {
            this.pattern = pattern;
        }

        protected SimpleDateFormat createFormat() {
            MethodTrace.enter(33445);
            // A fixed English locale keeps formatted and parsed text the same whatever the
            // device's default locale is.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            MethodTrace.exit(33445);
            return format;
        }

        protected SimpleDateFormat initialValue() {
            MethodTrace.enter(33446);
            SimpleDateFormat format = createFormat();
            MethodTrace.exit(33446);
            return format;
        }
    }

    /*
    判断日期是否早于当前时间回溯 days 天
     */
    public static boolean isOlderThanDays(Date dateTime, int days) {
        MethodTrace.enter(61761);
        boolean result = false;

        // A null date gives false. With days = 7 the cutoff is exactly seven days before now, so a
        // date eight days back gives true and one six days back gives false. A date equal to the
        // cutoff gives false because after is strict.
        if (dateTime != null) {
            // 创建日历对象, 表示当前时间
            Calendar calendar1 = Calendar.getInstance();
            // 表示传入的时间
            Calendar calendar2 = Calendar.getInstance();
            // 在calendar2基础上设置time
            calendar2.setTimeInMillis(dateTime.getTime());
            // 在calendar1基础上回溯days天
            calendar1.add(Calendar.DAY_OF_YEAR, -days);
            // 比较时间前后关系
            result = calendar1.after(calendar2);
        }
        MethodTrace.exit(61761);
        return result;
    }

    /*
    要按日期格式作为文件名
     */
    public static String formatFileName() {
        MethodTrace.enter(61755);
        SimpleDateFormat format = getFormat(fileNameFormat);
        String result = format.format(new Date());
        MethodTrace.exit(61755);
        return result;
    }

    /**
     * Yields 13 characters: year, month, day, underscore, hour, minute. If this changes, names
     * written under the old pattern no longer parse.
     */
    public static String fileNameFormat = "yyyyMMdd_HHmm";

    static {
        // Static initializers run in text order, so this closes the trace opened in the first
        // static block after the fields are set.
        MethodTrace.exit(61762);
    }

    public static Date parseFileName(String dateTime) {
        MethodTrace.enter(61757);
        SimpleDateFormat format = getFormat(fileNameFormat);

        Date date;
        try {
            // DateFormat.parse reads from the start of the text and can ignore trailing
            // characters, and parsing is lenient by default.
            date = format.parse(dateTime);

        } catch (ParseException e) {
            // A parse failure is logged and returns null, so callers must handle a null date.
            Logger.error("DateUtil", "parse filename datetime error - " + dateTime, e);
            MethodTrace.exit(61757);
            return null;
        }

        MethodTrace.exit(61757);
        return date;
    }
}
