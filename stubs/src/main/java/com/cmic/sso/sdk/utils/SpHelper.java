// Stand-in for com.cmic.sso.sdk.utils.SpHelper of China Mobile's SSO login SDK (com.cmic.sso.sdk, not served here): the SDK never initialises its
// preference store here, so every read answers the caller's default.
package com.cmic.sso.sdk.utils;

public class SpHelper {
    public static String get(String file, String key, String defaultValue) {
        return defaultValue;
    }

    public static long get(String file, String key, long defaultValue) {
        return defaultValue;
    }

    public static int get(String file, String key, int defaultValue) {
        return defaultValue;
    }
}
