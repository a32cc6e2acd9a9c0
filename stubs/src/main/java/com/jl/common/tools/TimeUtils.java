// Stand-in for the JLData SDK's time helper (com.jl.common.tools.TimeUtils), which the SDK's
// first-commit copy uses: the device clock, in seconds.
package com.jl.common.tools;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long getLongServerTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getServerTimeInSeconds() {
        return String.valueOf(getLongServerTimeInSeconds());
    }

    /** The last second of the (local) day that holds timeInSeconds. */
    public static long getEndDayTime(long timeInSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInSeconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
