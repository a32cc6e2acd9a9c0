// Stand-in for the renamed string decoder of Alipay's security module
// (com.alipay.security.mobile.module.util.crypto), which no registry serves: the text is kept as is.
package com.alipay.security.mobile.module.util.crypto;

import java.nio.charset.StandardCharsets;

public class StringDecoder {
    public static byte[] decode(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
