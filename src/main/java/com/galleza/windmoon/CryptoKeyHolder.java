/*
 * Holds a settable RsaKey and maps one byte array to another.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.crypto.RsaKey;

public interface CryptoKeyHolder {
    RsaKey getKey();
    byte[] transform(byte[] input);
    void setKey(RsaKey key);
}
