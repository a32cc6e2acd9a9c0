/*
 * Static helpers that encrypt a string and return the ciphertext as Base64 text. aesEncrypt uses a
 * 16-character key with AES in CBC mode, and rsaEncrypt uses an RSA public key given as
 * Base64-encoded X.509 bytes. Neither method keeps any state between calls.
 */
package com.galleza.windmoon;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    public static String aesEncrypt(String content, String key) throws Exception{
        KLog.methodIn(72679);
        // Only a 16-character key is accepted; any other key, or null, returns null instead of
        // throwing.
        if(key == null || key.length() != 16){
            Log.d("AESUtils","key为null 或者 长度不是16位");
            KLog.methodOut(72679);
            return null;
        }
        byte[] raw = key.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(content.getBytes());

        // Base64.DEFAULT wraps long output across lines and ends it with a newline, so callers may
        // get multi-line text.
        String result = Base64.encodeToString(encrypted, Base64.DEFAULT);

        KLog.methodOut(72679);
        return result;
    }

    public static String rsaEncrypt(String content, String key) throws Exception {
        KLog.methodIn(72681);
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
        // PKCS#1 padding caps the plaintext at the key size in bytes minus 11: a 2048-bit key
        // takes at most 245 bytes of UTF-8 content, and doFinal throws on longer input.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] output = cipher.doFinal(content.getBytes("UTF-8"));
        String result = Base64.encodeToString(output, Base64.DEFAULT);
        KLog.methodOut(72681);
        return result;
    }
}
