/*
 * Callbacks for connection lifecycle and channel events. Each has an empty default, so an
 * implementer overrides only the events it needs; the connect results also carry a cost value.
 */
package com.galleza.windmoon;

public interface ConnectionListener {
    default void onConnectStart() {}
    default void onConnectFailed(Throwable cause, long cost) {}
    default void onConnectCanceled(ServerAddress endpoint, long cost) {}
    default void onConnectSuccess(ServerAddress endpoint, long cost) {}
    default void onChannelActive() {}
    default void onChannelInActive() {}
    default void onChannelRead(Packet msg) {}
    default void onUserEvent(Object event) {}
    default void onShutdown() {}
    default void onExceptionCaught(Throwable cause) {}
}
