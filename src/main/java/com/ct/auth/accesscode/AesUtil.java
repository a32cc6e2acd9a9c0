/*
 * Produces random alphanumeric keys and decrypts hex-encoded AES/CBC/PKCS5Padding ciphertext with
 * a fixed IV. OneKeyLoginManager sends a randomString(16) value to the server as the key, then
 * passes the same string to decryptAes to read the server's reply.
 */
package com.ct.auth.accesscode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Fixed IV bytes shared by every decryptAes call, taken from the string in the platform
     * default charset.
     */
    private static final byte[] iv = "0000000000000000".getBytes();

    /**
     * Picks each character uniformly from the 62-symbol alphabet, since nextInt(62) yields 0..61.
     * Length 0 gives an empty string, and length 16 gives 16 ASCII characters, a 16-byte AES-128
     * key.
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * The key bytes come from key.getBytes(), so their length must be a valid AES size (16, 24 or
     * 32). The listed checked exceptions are printed and turn into a null return.
     */
    public static String decryptAes(String text, String key) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
            byte[] textBytes = CryptoUtil.hexToBytes(text);
            return new String(cipher.doFinal(textBytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
