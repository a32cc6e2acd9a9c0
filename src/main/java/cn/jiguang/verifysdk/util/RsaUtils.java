/*
 * Parses a Base64 X.509 RSA public key and encrypts short strings with RSA-OAEP (SHA-256, MGF1),
 * returning Base64 text; SecureHttpClient uses both to wrap its per-request secret.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * OAEP with SHA-256 limits the plaintext to the key size in bytes minus 66, for example 190
     * bytes for a 2048-bit key, and longer input makes doFinal throw. The result is Base64 without
     * line breaks.
     */
    public static String encryptWithPublicKey(String message, RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return new String(Base64.encode(cipher.doFinal(message.getBytes()), Base64.NO_WRAP), "UTF-8");
    }

    /**
     * Expects Base64 of a DER SubjectPublicKeyInfo. Algorithm and key-spec errors become a plain
     * Exception, a NullPointerException such as one from a null key becomes the empty-data
     * Exception, and invalid Base64 throws IllegalArgumentException, which is not converted.
     */
    public static RSAPublicKey parsePublicKey(String key) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(spec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("");
        } catch (InvalidKeySpecException e) {
            throw new Exception("");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }
}
