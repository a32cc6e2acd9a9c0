package com.galleza.windmoon;

/**
 * The connection an EncryptHandler reports to when a body could not be encrypted.
 */
public interface NetConnection {
    void onEncryptFailure(EncryptHandler.EncryptFailure failure);
}
