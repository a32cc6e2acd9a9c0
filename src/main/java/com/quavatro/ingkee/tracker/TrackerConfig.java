package com.quavatro.ingkee.tracker;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/** What Trackers needs from the app, read each time it is needed. */
public interface TrackerConfig {
    String getBiz();

    String getUploadUrl();

    String getUid();

    String getCv();

    String getCC();

    String getLc();

    String getDevi();

    String getOaid();

    String getSmid();

    HashMap<String, String> getExtras();

    OkHttpClient getOkHttpClient();

    /** Seconds between uploads of queued events; 0 or less means TrackerConstants.DEFAULT_RETRY_INTERVAL. */
    default int getRetryInterval() {
        return 0;
    }

    default String getMdPath() {
        return "";
    }

    default String getLogId() {
        return "";
    }

    default boolean isDebuggable() {
        return false;
    }
}
