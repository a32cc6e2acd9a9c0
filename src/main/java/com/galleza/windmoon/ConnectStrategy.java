package com.galleza.windmoon;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;

/**
 * Opens the connection's channel and keeps it: the connect attempt, its cancelling and the
 * channel that is active.
 */
public interface ConnectStrategy {
    void connect(Bootstrap bootstrap, Connection connection);

    boolean isConnecting();

    void cancelConnect();

    Channel getActiveChannel();
}
