package com.galleza.windmoon;

/**
 * Who a connection signs in as: the account's uid and the nonce its handshake signs.
 */
public class HandshakeChallenge {
    public final int uid;
    public final long nonce;

    public HandshakeChallenge(int uid, long nonce) {
        this.uid = uid;
        this.nonce = nonce;
    }
}
