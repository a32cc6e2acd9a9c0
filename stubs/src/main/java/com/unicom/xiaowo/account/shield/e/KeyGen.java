// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.KeyGen of China Unicom's account-shield login SDK (not served here): a random 16-byte key.
package com.unicom.xiaowo.account.shield.e;

import java.security.SecureRandom;

public class KeyGen {
    public static byte[] generate() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
