/*
 * Turns a byte array into a lowercase hex string, two characters per byte with the high nibble
 * first; a null array fails at bytes.length.
 */
package com.galleza.windmoon;

public class HexUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] md5) {
        Trace.enter(41927);
        String rs = new String(toHexChars(md5));
        Trace.exit(41927);
        return rs;
    }

    private static char[] toHexChars(byte[] bytes) {
        Trace.enter(41928);
        char[] rs = encodeHex(bytes, HEX_DIGITS);
        Trace.exit(41928);
        return rs;
    }

    private static char[] encodeHex(byte[] bytes, char[] hexDigits) {
        int len = bytes.length;
        // Two output characters per input byte, so the length is doubled.
        char[] chars = new char[len << 1];
        int index = 0;

        for (int i = 0; i < len; ++i) {
            // Masking before the unsigned shift keeps the index between 0 and 15 for negative
            // bytes: byte -1 gives 240 & -1 = 240, then 240 >>> 4 = 15, which is 'f'.
            chars[index++] = hexDigits[(240 & bytes[i]) >>> 4];
            chars[index++] = hexDigits[15 & bytes[i]];
        }

        return chars;
    }
}
