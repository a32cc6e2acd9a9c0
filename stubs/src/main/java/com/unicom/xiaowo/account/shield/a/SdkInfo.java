// Stand-in for the renamed com.unicom.xiaowo.account.shield.a.SdkInfo of China Unicom's account-shield login SDK (not served here): a random request
// key; the SDK's cipher is not here, so decrypt hands the data back unchanged.
package com.unicom.xiaowo.account.shield.a;

import java.util.UUID;

public class SdkInfo {
    public static String createKey() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
