/*
 * Turns stored byte arrays back into text by XORing each byte with the key bytes; other classes
 * pass their fixed message and path arrays through decode.
 */
package cn.com.chinatelecom.account.api.codec;

import com.galleza.windmoon.MethodTracer;

import java.nio.charset.Charset;

public class XorCodec {

    private static byte[] key;

    static {
        MethodTracer.enter(34159);
        Charset.forName("UTF-8");
        key = new byte[]{};
        MethodTracer.exit(34159);
    }

    /** XORs every byte with each key byte in turn and returns the result as a string. */
    public static String decode(byte[] data) {
        MethodTracer.enter(34158);
        String result;
        try {
            int length = data.length;
            byte[] out = new byte[length];
            for (int i = 0; i < length; i++) {
                out[i] = data[i];
                for (byte keyByte : key) {
                    out[i] = (byte) (keyByte ^ out[i]);
                }
            }
            // The bytes become text using the platform default charset.
            result = new String(out);
        } catch (Throwable e) {
            e.printStackTrace();
            MethodTracer.exit(34158);
            return "";
        }
        MethodTracer.exit(34158);
        return result;
    }
}
