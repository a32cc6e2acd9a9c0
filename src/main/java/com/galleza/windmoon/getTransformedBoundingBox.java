package com.galleza.windmoon;

/**
 * Whether the device code may read Build.SERIAL for the serial number; off unless the app turns it
 * on (nothing in this source does), so the serial comes from the system property or /proc/cpuinfo.
 */
public class getTransformedBoundingBox {
    public static volatile boolean serialAllowed = false;
}
