/*
 * Holds process-wide mutable settings and text in public static fields. Strings start empty, flags
 * start false, the timestamp starts at zero and maxRetries at six.
 */
package com.galleza.windmoon;

public final class GlobalState {
    public static String configTag = "";
    public static String configKey = "";
    public static String configLabel = "";
    public static String configSource = "";
    public static String configScene = "";
    /**
     * Only this flag and maxRetries are volatile, so only their writes are guaranteed visible to
     * other threads without locking.
     */
    public static volatile boolean configReady = false;
    public static boolean configEnabled = false;
    public static String configMode = "";
    public static String configState = "";
    public static volatile int maxRetries = 6;
    public static String connectSuccessText = "";
    public static String handleMessageText = "";
    public static String extraText = "";
    public static String onChangeText = "";
    public static long receiveTimestamp = 0;
    public static String serviceConnectedText = "";
    public static String serviceDisconnectedText = "";
    public static String serviceConnectedLabel = "";
    public static String toStringText = "";
}
