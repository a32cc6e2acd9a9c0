package com.galleza.windmoon;

/**
 * A long-connection server, host and port, as the host settings name it.
 */
public class ServerAddress {
    public final String host;
    public final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static boolean isValid(ServerAddress address) {
        return address != null && address.host != null && !address.host.isEmpty() && address.port > 0 && address.port <= 0xFFFF;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
