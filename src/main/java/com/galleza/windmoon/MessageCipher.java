package com.galleza.windmoon;

/**
 * Turns a message's bytes into their encrypted (or decrypted) form.
 */
public interface MessageCipher<I, O> {
    O apply(I input);
}
