package com.galleza.windmoon;

/**
 * A function from one value to another: the body decryptor of the message decrypt
 * handler (bytes to bytes) and the connection config's request signer (sign input to signature).
 */
public interface processCtrlReport<A, B> {
    B apply(A input);
}
