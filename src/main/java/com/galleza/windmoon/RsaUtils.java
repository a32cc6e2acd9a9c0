package com.galleza.windmoon;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short secrets (phone numbers, order ids) with a public key from a PEM asset.
 */
public class RsaUtils {

    /**
     * Reads an X.509 public key in PEM form; the BEGIN/END lines are skipped. The stream is closed.
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        StringBuilder base64 = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("-----")) {
                    base64.append(line.trim());
                }
            }
        }
        byte[] encoded = Base64.decode(base64.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * PKCS#1 v1.5 encryption of data, which must fit one RSA block.
     */
    public static byte[] encrypt(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
