package com.galleza.windmoon;

/**
 * Settings of LocationHelper's AMap client. The defaults are what it uses when init gets none.
 */
public class LocationConfig {
    /** The AMap key; empty leaves the key of the manifest's meta-data. */
    public String apiKey = "";
    /** A stored fix younger than this (ms) is handed out without asking the SDK again. */
    public long timeout = 60000L;
    /** 2: device sensors, 3: high accuracy, any other: battery saving. */
    public int retryCount = 0;
    public boolean needAddress = true;
    /** Active WiFi scans while locating. */
    public boolean callbackEnabled = false;
    /** Whether mock locations are accepted. */
    public boolean verbose = false;
    /** The SDK's network timeout (ms). */
    public long ackTimeout = 30000L;
}
