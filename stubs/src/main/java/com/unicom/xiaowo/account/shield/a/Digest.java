// Stand-in for the renamed com.unicom.xiaowo.account.shield.a.Digest of China Unicom's account-shield login SDK (not served here): Base64 text of bytes.
package com.unicom.xiaowo.account.shield.a;

import android.util.Base64;

public class Digest {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
