package com.galleza.windmoon;

/**
 * Reports that the long connection's timeouts were replaced from the server's config; the
 * connection reads them anew (ConnConfig) from its next attempt on.
 */
public final class TimeoutUpdateNotifier {
    private TimeoutUpdateNotifier() {
    }

    public static void notifyUpdated() {
        ConnLog.logInfo("ConnTimeouts", "updated: " + ConnTimeouts.uaConnectTimeout + ", " + ConnTimeouts.uaHandshakeTimeout
                + ", " + ConnTimeouts.uaLoginTimeout + ", " + ConnTimeouts.heartbeatInterval);
    }
}
