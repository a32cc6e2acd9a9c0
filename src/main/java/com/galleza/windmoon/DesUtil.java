/*
 * Decrypts Base64-encoded DES ciphertext with a Base64-encoded key and returns the plaintext as a
 * trimmed string.
 */
package com.galleza.windmoon;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class DesUtil {
    private static Key buildDesKey(String desKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // DESKeySpec takes the first eight decoded bytes and throws InvalidKeyException when fewer
        // are available.
        DESKeySpec desKeySpec = new DESKeySpec(Base64.decode(desKey, 0));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKeySpec);
    }

    public static String decrypt(String encrypted, String desKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DES");
        // Mode 2 is Cipher.DECRYPT_MODE. The bare DES transformation uses the provider's default
        // mode and padding, and the plaintext bytes are read in the platform default charset.
        cipher.init(2, buildDesKey(desKey));
        return new String(cipher.doFinal(Base64.decode(encrypted, 0)), Charset.defaultCharset()).trim();
    }
}
