package com.galleza.windmoon;

/**
 * Applies to the connection what a packet fetched over the HTTP backup says about its state, as
 * the connection's own listeners do for a packet read on the socket: a logout push for this
 * connection's gid (signed in elsewhere) is posted.
 */
public class StateHandler {
    private final Connection connection;

    public StateHandler(Connection connection) {
        this.connection = connection;
    }

    public void handle(Packet packet) {
        ConflictHandler.getInstance().handle(packet, connection::matchesGid);
    }
}
