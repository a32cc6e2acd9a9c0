package com.galleza.windmoon;

/**
 * Whether the device is online, as the track uploader asks before sending a batch.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return NetworkUtils.isNetworkConnected(ContextHolder.getContext());
    }
}
