package com.galleza.windmoon;

import android.text.TextUtils;
import android.util.Base64;

import com.wellara.conn.core.crypto.RsaKey;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The server's RSA public key for the handshake. Until the server has sent one (id 0) the
 * handshake block goes as it is; the server answers such a handshake with its key.
 */
public final class ConnManager {
    private static final ConnManager INSTANCE = new ConnManager();

    private volatile RsaKey key = new RsaKey(0, "");

    public static ConnManager getInstance() {
        return INSTANCE;
    }

    public RsaKey getConfig() {
        return key;
    }

    public void update(RsaKey key) {
        this.key = key;
    }

    /** Encrypts the handshake block with the server's public key (X.509, PKCS#1 padding). */
    public byte[] sign(byte[] block) {
        RsaKey current = key;
        if (TextUtils.isEmpty(current.publicKey)) {
            return block;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(current.publicKey, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(block);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("RSA key " + current.publicId + " unusable", e);
        }
    }
}
