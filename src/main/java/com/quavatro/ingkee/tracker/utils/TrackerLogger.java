/*
 * Sends debug, info and error messages to LogRecorder's tagged calls, all under one fixed tag,
 * with no filtering or state kept here.
 */
package com.quavatro.ingkee.tracker.utils;

import com.galleza.windmoon.LogRecorder;

/** The tracker's log lines, under the "Trackers" tag. */
public final class TrackerLogger {
    private static final String TAG = "Trackers";

    private TrackerLogger() {
    }

    public static void d(String message) {
        LogRecorder.debugTagged(TAG, message);
    }

    public static void i(String message) {
        LogRecorder.infoTagged(TAG, message);
    }

    public static void e(String message) {
        LogRecorder.errorTagged(TAG, message);
    }
}
