/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the 16-character
 * appKey as the key bytes and an IV derived from both accessToken and appKey, with unwrapped
 * Base64 as the text form of the ciphertext. Decrypt only undoes encrypt when given the same
 * accessToken and appKey. Each method pairs a MethodTracer enter with an exit on every return
 * path.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import com.galleza.windmoon.MethodTracer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Returns null instead of throwing when appKey is null or not exactly 16 characters; cipher
     * errors that happen after the check propagate to the caller.
     */
    public static String encrypt(String content, String accessToken, String appKey) throws Exception {
        MethodTracer.enter(44186);
        if (appKey == null) {
            MethodTracer.exit(44186);
            return null;
        }
        if (appKey.length() != 16) {
            MethodTracer.exit(44186);
            return null;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(appKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // IV: characters 8..24 of the lowercase digest of "accessToken:appKey"
        String ivStr = accessToken + ":" + appKey;
        String data = DigestUtil.md5Hex(ivStr).toLowerCase();
        // substring(8, 24) keeps 16 hex characters, whose bytes fill the 16-byte IV that CBC
        // needs; a digest string shorter than 24 characters would throw here.
        data = data.substring(8, 24);
        byte[] iv = data.getBytes();
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(content.getBytes());
        String result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        MethodTracer.exit(44186);
        return result;
    }

    /**
     * Unlike encrypt, this method turns every failure into a null result: bad Base64, a key or IV
     * problem, or a doFinal error. It reads the key bytes as ASCII rather than the default
     * charset, which gives the same bytes for ASCII keys.
     */
    public static String decrypt(String content, String accessToken, String appKey) throws Exception {
        MethodTracer.enter(44187);
        if (appKey == null) {
            MethodTracer.exit(44187);
            return null;
        }

        try {
            if (appKey.length() != 16) {
                MethodTracer.exit(44187);
                return null;
            }

            byte[] raw = appKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            String stringIv = accessToken + ":" + appKey;
            byte[] iv = DigestUtil.md5Hex(stringIv).toLowerCase().substring(8, 24).getBytes();
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));

            byte[] ivSecret;
            try {
                ivSecret = Base64.decode(content, Base64.NO_WRAP);
            } catch (Exception e) {
                MethodTracer.exit(44187);
                return null;
            }

            String jsonString;
            try {
                // A mismatched accessToken gives a different IV, so doFinal fails or returns
                // different bytes.
                jsonString = new String(cipher.doFinal(ivSecret));
            } catch (Exception e) {
                MethodTracer.exit(44187);
                return null;
            }

            MethodTracer.exit(44187);
            return jsonString;
        } catch (Exception e) {
            MethodTracer.exit(44187);
            return null;
        }
    }
}
