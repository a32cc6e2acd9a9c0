package com.galleza.windmoon;

/** The network-quality SDK's core under the name its log and evaluator use: NetQualityMonitor. */
public final class SdkCore {
    public static final String TAG = NetQualityMonitor.TAG;

    private SdkCore() {
    }

    public static NetQualityMonitor getInstance() {
        return NetQualityMonitor.getInstance();
    }
}
