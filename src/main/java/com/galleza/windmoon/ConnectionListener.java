package com.galleza.windmoon;

/**
 * Callbacks for connect attempts, channel state, inbound messages, user events, errors and
 * shutdown.
 */
public interface ConnectionListener {
    void onConnectStart();
    void onConnectFailed(Throwable cause, long cost);
    void onConnectCanceled(Endpoint endpoint, long cost);
    void onConnectSuccess(Endpoint endpoint, long cost);
    void onChannelActive();
    void onChannelInActive();
    void onChannelRead(ChannelMessage msg);
    void onUserEvent(Object event);
    void onShutdown();
    void onExceptionCaught(Throwable cause);
}
