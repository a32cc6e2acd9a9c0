package com.galleza.windmoon;

import java.util.concurrent.TimeUnit;

/**
 * The validity a third-party login asks for: 30 days, as the phone login keeps it. The time is
 * given both as a length in milliseconds and as the moment it ends, in seconds since the epoch.
 */
public class LoginExtras {
    private static final long VALIDITY = TimeUnit.DAYS.toMillis(30);

    public static long getExpireTimeMillis() {
        return VALIDITY;
    }

    public static String getExpireDateTime() {
        return String.valueOf((System.currentTimeMillis() + VALIDITY) / 1000);
    }
}
