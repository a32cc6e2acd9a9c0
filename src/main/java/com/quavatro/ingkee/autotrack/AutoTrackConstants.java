package com.quavatro.ingkee.autotrack;

/**
 * Process-wide auto-track switches. isDebug follows the init config's debuggable flag and turns
 * the AutoTrack log on.
 */
public class AutoTrackConstants {
    public static volatile boolean isDebug = false;
}
