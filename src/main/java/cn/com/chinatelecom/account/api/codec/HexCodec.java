/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte with the
 * high nibble first.
 */
package cn.com.chinatelecom.account.api.codec;

import com.galleza.windmoon.MethodTracer;

public final class HexCodec {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String toHex(byte[] bytes) {
        MethodTracer.enter(34047);
        if (bytes == null || bytes.length == 0) {
            MethodTracer.exit(34047);
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign, so a byte of -1 gives -1 >> 4 = -1; masking with 15 turns
            // that into 15, so the result is 'F' rather than a negative index.
            sb.append(HEX_DIGITS[(bytes[i] >> 4) & 15]);
            sb.append(HEX_DIGITS[bytes[i] & 15]);
        }
        String result = sb.toString();
        MethodTracer.exit(34047);
        return result;
    }

    public static byte[] fromHex(String hex) {
        MethodTracer.enter(34051);
        if (hex == null) {
            MethodTracer.exit(34051);
            return null;
        }
        char[] charArray = hex.toCharArray();
        // Only whole character pairs are read, so a 5-character string yields 2 bytes and its last
        // character is ignored.
        byte[] bytes = new byte[(charArray.length / 2)];
        for (int i = 0; i < bytes.length; i++) {
            int digit = (Character.digit(charArray[i << 1], 16) << 4) | Character.digit(charArray[(i << 1) + 1], 16);
            // Maps 128..255 onto the signed byte range; for example "FF" gives 255, which becomes
            // -1.
            if (digit > 127) {
                digit -= 256;
            }
            bytes[i] = (byte) digit;
        }
        MethodTracer.exit(34051);
        return bytes;
    }
}
