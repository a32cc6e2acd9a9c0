/*
 * Produces lowercase hexadecimal MD5 or SHA-256 digests of strings and tests strings for
 * blankness. sha256Hex formats its bytes through toHex, while md5Hex formats its own. Each method
 * opens and closes with MethodRecorder.i and MethodRecorder.o calls that share one id.
 */
package cn.jiguang.verifysdk.util;

import com.galleza.windmoon.MethodRecorder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * Masking with 0xFF maps signed bytes to 0–255, and single digits get a leading zero: byte -1
     * becomes 255 and "ff", byte 10 becomes "a" and then "0a", so each byte gives two characters.
     */
    private static String toHex(byte[] buffer) {
        MethodRecorder.i(46083);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            String s = Integer.toHexString(buffer[i] & 0xFF);
            sb.append(s.length() == 1 ? "0" : "");
            sb.append(s);
        }
        String digestStr = sb.toString();
        MethodRecorder.o(46083);
        return digestStr;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank; "  " trims to length 0 and
     * returns true.
     */
    public static boolean isBlank(String str) {
        MethodRecorder.i(46080);
        if (str == null) {
            MethodRecorder.o(46080);
            return true;
        } else {
            boolean result = str.trim().length() == 0;
            MethodRecorder.o(46080);
            return result;
        }
    }

    /**
     * Returns 32 hex characters for the 16-byte digest; any exception, including a
     * NullPointerException from a null src, yields an empty string while the finally block still
     * records the exit.
     */
    public static String md5Hex(final String src) {
        MethodRecorder.i(46081);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            char[] chars = src.toCharArray();
            // Each char is truncated to its low byte before hashing.
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] encryption = md5.digest(bytes);
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                int temp = encryption[i] & 0xFF;
                // This is the same padding rule as toHex: temp 11 is below 16, so "0" is appended
                // before "b".
                if (temp < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(temp));
            }
            String digest = result.toString();
            return digest;
        } catch (Exception exception) {
            String empty = "";
            return empty;
        } finally {
            MethodRecorder.o(46081);
        }
    }

    /**
     * Hashes the UTF-8 bytes of src into 64 hex characters; since result starts empty, every
     * caught failure, including a null src caught as Throwable, returns "".
     */
    public static String sha256Hex(final String src) {
        MethodRecorder.i(46082);
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(src.getBytes("UTF-8"));
            byte[] encryption = md.digest();
            result = toHex(encryption);
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            MethodRecorder.o(46082);
        }

        return result;
    }

}
