/*
 * Base64-decodes the input, decrypts it as AES/CBC/PKCS5Padding with a key and IV fixed in the
 * code, and returns the plaintext read as UTF-8.
 */
package com.galleza.windmoon

import android.util.Base64

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {
    /**
     * 解密经过 Base64 编码的加密数据
     */
    fun decrypt(data: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val key = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(Charset.forName("ASCII")), "AES")
        val iv = IvParameterSpec("YOUR_AES_IV_16BY".toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, key, iv)
        // Malformed Base64, a wrong key or bad padding throws here instead of returning a value.
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charset.forName("UTF-8"))
    }
}
