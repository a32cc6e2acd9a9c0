// Stand-in for the renamed string decoder com.unicom.xiaowo.account.shield.e.Crypto of China Unicom's account-shield login SDK (not served here):
// the text is kept as is.
package com.unicom.xiaowo.account.shield.e;

import java.nio.charset.StandardCharsets;

public class Crypto {
    public static byte[] decode(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
