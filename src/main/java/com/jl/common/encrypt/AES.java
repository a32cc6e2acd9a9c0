/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning the key and IV
 * strings into UTF-8 bytes. Ciphertext travels as Base64 text. Both methods return an empty string
 * for empty input and for any caught crypto failure, so callers can't tell those cases apart. The
 * methods are protected static in a final class with a private constructor, so they are reached
 * from this package, where EncryptApi wraps them.
 */
package com.jl.common.encrypt;

import android.text.TextUtils;

import com.jl.common.consent.ToolsConsent;
import com.jl.common.tools.DecodeUtils;
import com.jl.common.tools.Logger;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {

    private AES() {
    }

    protected static String encrypt(String value, String aesKey, String aesIv) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        final Charset charset = ToolsConsent.UTF_8;

        IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes(charset));
        // The key bytes must number 16, 24 or 32 and the IV bytes 16; otherwise init throws, the
        // exception is caught, and the method returns an empty string.
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(charset), "AES");

        String encryptValue;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Example: a 5-byte UTF-8 value pads to one 16-byte block, which Base64 writes as 24
            // characters.
            encryptValue = DecodeUtils.base64EncodeToString(cipher.doFinal(value.getBytes(charset)));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException e) {
            Logger.error("JL_SDK_EXCEPTION", "AES encrypt exception", e);
            return "";
        }
        return encryptValue;
    }

    protected static String decrypt(String encrypted, String aesKey, String aesIv) {

        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }

        final Charset charset = ToolsConsent.UTF_8;

        IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes(charset));
        SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes(charset), "AES");

        String decrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // Base64 is decoded before decryption, which reverses the order of steps in encrypt.
            decrypted = new String(cipher.doFinal(DecodeUtils.base64Decoding(encrypted)));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException e) {
            Logger.error("JL_SDK_EXCEPTION", "AES decrypt exception", e);
            return "";
        }
        return decrypted;
    }
}
