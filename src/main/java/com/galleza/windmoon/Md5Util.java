/*
 * Hashes a string or byte array with MD5 and returns the digest as 32 lowercase hex characters.
 * md5String turns the string into bytes in the platform default charset and hands them to
 * md5Bytes. md5Bytes hashes them and passes the 16-byte digest to toHexString.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * md5 自定义工具
 *
 * @deprecated
 */
@Deprecated
public class Md5Util {

    /**
     * MD5 的16进制表示
     */
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 生成MD5
     */
    @Deprecated
    public static String md5String(String sourceStr) {
        MethodTrace.enter(41844);
        // Null and empty strings return "" without hashing.
        if (TextUtils.isEmpty(sourceStr)) {
            MethodTrace.exit(41844);
            return "";
        }
        String result = md5Bytes(sourceStr.getBytes());
        MethodTrace.exit(41844);
        return result;
    }

    /**
     * 获取数据内容的MD5表示
     */
    @Deprecated
    public static String md5Bytes(byte[] data) {
        MethodTrace.enter(41845);
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] enData = md.digest();
            result = toHexString(enData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(41845);
        return result;
    }

    /**
     * 转换为16进制表示
     */
    private static String toHexString(byte[] buffer) {
        MethodTrace.enter(41846);
        int len = buffer.length;
        char[] buf = new char[len * 2];
        for (int i = 0, j = 0, k; i < len; ) {
            // k holds the sign-extended byte; masking with 0x0F after the shift keeps only the
            // wanted nibble, so byte 0xAB yields 'a' then 'b'.
            k = buffer[i++];
            buf[j++] = HEX_DIGITS[(k >>> 4) & 0x0F];
            buf[j++] = HEX_DIGITS[k & 0x0F];
        }
        String result = new String(buf);
        MethodTrace.exit(41846);
        return result;
    }
}
