// Stand-in for the renamed cn.jiguang.util.ByteCodec of the JCore SDK (not served here): UTF-8 bytes of a string.
package cn.jiguang.util;

import java.nio.charset.StandardCharsets;

public class ByteCodec {
    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
