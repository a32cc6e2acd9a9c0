package com.galleza.windmoon;

/** The device clock, as the storage registration (DiscardStorageClear) reads it. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
