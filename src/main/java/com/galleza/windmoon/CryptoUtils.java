/*
 * Holds static helpers for a letter rotation cipher and for RSA public-key encryption. rotate
 * shifts every ASCII letter ten places forward or back and leaves other characters alone, and
 * shiftUtf8 round-trips its input through UTF-8 bytes before rotating backward. parsePublicKey
 * turns a Base64 X.509 key into a PublicKey, which encrypt then uses with RSA PKCS#1 padding,
 * returning null on any failure.
 */
package com.galleza.windmoon;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoUtils {
    public static String shiftUtf8(String url, byte[] random) {
        MethodTracer.enter(41572);
        String result;
        try {
            // Encodes to UTF-8 and decodes with the platform default charset, then rotates each
            // letter ten places back.
            result =  rotate(new String(url.getBytes("UTF-8")), false);
            MethodTracer.exit(41572);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String empty = "";
            MethodTracer.exit(41572);
            return empty;
        }
    }

    public static String rotate(String data, boolean digitRotateOneByOne) {
        MethodTracer.enter(41573);
        // The shift is 10 or -10; rotateChar adds 26 before the modulo so negative shifts stay in
        // range, e.g. 'c' with -10 gives (2 - 10 + 26) % 26 = 18, which is 's'.
        byte movement = 10;
        if (!digitRotateOneByOne) {
            movement = -10;
        }

        int encryptDataLength = data.length();
        char[] encryptData = new char[encryptDataLength + 0];

        for(int from = 0; from < encryptDataLength; ++from) {
            char c = data.toCharArray()[from];
            encryptData[from + 0] = rotateChar(c, movement);
        }

        String result = String.valueOf(encryptData).substring(0, encryptDataLength + 0);
        MethodTracer.exit(41573);
        return result;
    }

    // Shifts an ASCII letter by the given amount, wrapping within its alphabet; other chars are kept.
    private static char rotateChar(char c, int movement) {
        if (c >= 'a' && c <= 'z') {
            c = (char)((c - 'a' + movement + 26) % 26 + 97);
        } else if (c >= 'A' && c <= 'Z') {
            c = (char)((c - 'A' + movement + 26) % 26 + 65);
        }

        return c;
    }

    public static byte[] encrypt(byte[] content, PublicKey publicKey) {
        MethodTracer.enter(41574);

        try {
            Cipher encryptByPublicKey = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; with PKCS#1 padding, doFinal rejects input longer
            // than the key size in bytes minus 11, which lands in the catch below and yields null.
            encryptByPublicKey.init(1, publicKey);
            byte[] encrypted = encryptByPublicKey.doFinal(content);
            MethodTracer.exit(41574);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            byte[] none = null;
            MethodTracer.exit(41574);
            return none;
        }
    }

    public static PublicKey parsePublicKey(String publicKey) throws Exception {
        MethodTracer.enter(41575);

        try {
            // Flag 0 is Base64.DEFAULT; malformed Base64 throws IllegalArgumentException, which
            // none of the catches below convert.
            byte[] e = android.util.Base64.decode(publicKey, 0);
            X509EncodedKeySpec mKeySpec = new X509EncodedKeySpec(e);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(mKeySpec);
            MethodTracer.exit(41575);
            return key;
        } catch (NoSuchAlgorithmException noAlgorithm) {
            Exception ex = new Exception("无此算法");
            MethodTracer.exit(41575);
            throw ex;
        } catch (InvalidKeySpecException invalidSpec) {
            Exception ex = new Exception("公钥非法");
            MethodTracer.exit(41575);
            throw ex;
        } catch (NullPointerException nullData) {
            Exception ex = new Exception("公钥数据为空");
            MethodTracer.exit(41575);
            throw ex;
        }
    }
}
