package com.galleza.windmoon;

/**
 * Signs the account in on the connection once its handshake has succeeded.
 */
public class Signer implements ConnectionListener {
    private final Connection connection;

    public Signer(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onUserEvent(Object event) {
        if (event instanceof HandshakeResultEvent && ((HandshakeResultEvent) event).success) {
            connection.loginClient.login();
        }
    }
}
