/*
 * Caches, as static final booleans, whether the device's Android API level is at least each level
 * from 8 to 25. Every flag is evaluated once, when the class is first initialized. Because
 * Build.VERSION.SDK_INT is fixed for the running process, a caller can read a field instead of
 * comparing SDK_INT itself.
 */
package com.galleza.windmoon;

import android.os.Build;

public class SdkLevels {
    /**
     * The two API 8 flags run the same comparison, as does each plain and Compat pair up to API
     * 23, so either name gives the same answer.
     */
    public static final boolean atLeastApi8Compat = Build.VERSION.SDK_INT >= 8;
    public static final boolean atLeastApi8Compat2 = Build.VERSION.SDK_INT >= 8;
    /**
     * Each threshold is inclusive: on an API 9 device the flags for levels 8 and 9 are true, and
     * those for 10 and above are false.
     */
    public static final boolean atLeastApi9 = Build.VERSION.SDK_INT >= 9;
    public static final boolean atLeastApi9Compat = Build.VERSION.SDK_INT >= 9;
    public static final boolean atLeastApi10 = Build.VERSION.SDK_INT >= 10;
    public static final boolean atLeastApi10Compat = Build.VERSION.SDK_INT >= 10;
    public static final boolean atLeastApi11 = Build.VERSION.SDK_INT >= 11;
    public static final boolean atLeastApi11Compat = Build.VERSION.SDK_INT >= 11;
    public static final boolean atLeastApi12 = Build.VERSION.SDK_INT >= 12;
    public static final boolean atLeastApi12Compat = Build.VERSION.SDK_INT >= 12;
    public static final boolean atLeastApi13 = Build.VERSION.SDK_INT >= 13;
    public static final boolean atLeastApi13Compat = Build.VERSION.SDK_INT >= 13;
    public static final boolean atLeastApi14 = Build.VERSION.SDK_INT >= 14;
    public static final boolean atLeastApi14Compat = Build.VERSION.SDK_INT >= 14;
    public static final boolean atLeastApi15 = Build.VERSION.SDK_INT >= 15;
    public static final boolean atLeastApi15Compat = Build.VERSION.SDK_INT >= 15;
    public static final boolean atLeastApi16 = Build.VERSION.SDK_INT >= 16;
    public static final boolean atLeastApi16Compat = Build.VERSION.SDK_INT >= 16;
    public static final boolean atLeastApi17 = Build.VERSION.SDK_INT >= 17;
    public static final boolean atLeastApi17Compat = Build.VERSION.SDK_INT >= 17;
    public static final boolean atLeastApi18 = Build.VERSION.SDK_INT >= 18;
    public static final boolean atLeastApi18Compat = Build.VERSION.SDK_INT >= 18;
    public static final boolean atLeastApi19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean atLeastApi19Compat = Build.VERSION.SDK_INT >= 19;
    public static final boolean atLeastApi20 = Build.VERSION.SDK_INT >= 20;
    public static final boolean atLeastApi20Compat = Build.VERSION.SDK_INT >= 20;
    public static final boolean atLeastApi21 = Build.VERSION.SDK_INT >= 21;
    public static final boolean atLeastApi21Compat = Build.VERSION.SDK_INT >= 21;
    public static final boolean atLeastApi22 = Build.VERSION.SDK_INT >= 22;
    public static final boolean atLeastApi22Compat = Build.VERSION.SDK_INT >= 22;
    public static final boolean atLeastApi23 = Build.VERSION.SDK_INT >= 23;
    public static final boolean atLeastApi23Compat = Build.VERSION.SDK_INT >= 23;
    /**
     * Levels 24 and 25 have a single flag each, with no Compat twin.
     */
    public static final boolean atLeastApi24 = Build.VERSION.SDK_INT >= 24;
    /**
     * Each test is only a lower bound, so on a device above API 25 every flag in this class is
     * true.
     */
    public static final boolean atLeastApi25 = Build.VERSION.SDK_INT >= 25;
}
