package com.galleza.windmoon;

/**
 * The session's RC4 key from the handshake. RC4 is its own inverse, so both directions are the
 * same keystream over the bytes.
 */
public class Rc4Cipher {
    private final String key;

    public Rc4Cipher(String key) {
        this.key = key;
    }

    public byte[] decode(byte[] data) {
        return Rc4.rc4Crypt(data, key);
    }

    public byte[] xor(byte[] data) {
        return Rc4.rc4Crypt(data, key);
    }
}
