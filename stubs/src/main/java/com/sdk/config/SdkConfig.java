// Stand-in for com.sdk.config.SdkConfig of China Unicom's 2.x login SDK (com.sdk, not served here).
package com.sdk.config;

public class SdkConfig {
    public static boolean DEBUG = false;
    public static String NAME = "cucc";
}
