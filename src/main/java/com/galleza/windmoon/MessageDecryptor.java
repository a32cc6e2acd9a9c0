package com.galleza.windmoon;

/**
 * Events of the long connection's body decryption (the Decrypt step of ConnectionManager's
 * connection): a body that could not be decrypted is reported, and the packet still goes on.
 */
public final class MessageDecryptor {
    private MessageDecryptor() {
    }

    public static class DecryptFailure {
        public final Throwable cause;
        public final Packet state;

        DecryptFailure(Throwable cause, Packet state) {
            this.cause = cause;
            this.state = state;
        }
    }
}
