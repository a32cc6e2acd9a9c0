/*
 * Checks whether a Base64 string parses as an X.509-encoded RSA public key, and converts hex text
 * to bytes for AesUtil.decryptAes. The static initializer runs initPublicKey when the class loads.
 */
package com.ct.auth.accesscode;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class CryptoUtil {
    public static String publicKey;

    static {
        initPublicKey();
        publicKey = "";
    }

    public static void initPublicKey() {
        publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5se07mkN71qsSJHjZ2Z0+Z+4LlLvf2sz7Md38VAa3EmAOvI7vZp3hbAxicL724ylcmisTPtZQhT/9C+25AELqy9PN9JmzKpwoVTUoJvxG4BoyT49+gGVl6s6zo1byNoHUzTfkmRfmC9MC53HvG8GwKP5xtcdptFjAIcgIR7oAWQIDAQAB";

        try {
            checkPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5se07mkN71qsSJHjZ2Z0+Z+4LlLvf2sz7Md38VAa3EmAOvI7vZp3hbAxicL724ylcmisTPtZQhT/9C+25AELqy9PN9JmzKpwoVTUoJvxG4BoyT49+gGVl6s6zo1byNoHUzTfkmRfmC9MC53HvG8GwKP5xtcdptFjAIcgIR7oAWQIDAQAB");
        } catch (Exception e) {
        }
    }

    /**
     * Success means returning normally, and the generated key is thrown away. A missing algorithm,
     * a bad key spec or a null pointer becomes a plain Exception with a Chinese message. Other
     * runtime errors from Base64 decoding propagate unchanged.
     */
    public static void checkPublicKey(String key) throws Exception {
        byte[] pubKey = null;
        try {
            pubKey = EncodeUtil.base64Decode(key);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * Returns the position in the uppercase digit table: '7' gives 7, 'C' gives 12, and any other
     * character gives -1.
     */
    public static byte hexCharToByte(char ch) {
        String hex = "0123456789ABCDEF";
        return (byte) hex.indexOf(ch);
    }

    /**
     * Upper-cases first so lowercase hex works, then packs each character pair high nibble first:
     * "3f" becomes 3<<4 | 15 = 63. An odd trailing character is ignored, and null or empty input
     * returns null.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        str = str.toUpperCase();
        int len = str.length() / 2;
        char[] hexChars = str.toCharArray();
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) (hexCharToByte(hexChars[i * 2]) << 4 | hexCharToByte(hexChars[i * 2 + 1]));

        }
        return b;
    }
}
