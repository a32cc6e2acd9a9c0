/*
 * Static hooks, one for each ConnectionListener callback, taking the same arguments plus the
 * listener. Every body is empty, so calling any of them has no effect and reads none of its
 * arguments.
 */
package com.galleza.windmoon;

public final class ConnectionListenerDefaults {
    public static void logConnectStart(ConnectionListener listener) {
    }


    public static void logChannelActive(ConnectionListener listener) {
    }

    public static void logChannelInactive(ConnectionListener listener) {
    }

    public static void logChannelRead(ConnectionListener listener, Packet msg) {
    }

    public static void logUserEvent(ConnectionListener listener, Object event) {
    }

    public static void logShutdown(ConnectionListener listener) {
    }

    public static void logExceptionCaught(ConnectionListener listener, Throwable cause) {
    }

    public static void logConnectCanceled(ConnectionListener listener, ServerAddress endpoint, long cost) {
    }

    public static void logConnectSuccess(ConnectionListener listener, ServerAddress endpoint, long cost) {
    }

    public static void logConnectFailure(ConnectionListener listener, Throwable cause, long cost) {
    }

}
