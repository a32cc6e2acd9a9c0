// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.ResultHandler of China Unicom's account-shield login SDK (not served here): MD5 hashing,
// and the network check, which reports no mobile data network (-1) since the SDK is not here;
// the SDK's keys and signature are not available.
package com.unicom.xiaowo.account.shield.e;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResultHandler {
    private static final int NO_MOBILE_DATA = -1;

    public static int getNetworkType(Context context) {
        return NO_MOBILE_DATA;
    }

    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getSignature(Context context, String packageName) {
        return "";
    }

    public static String getInnerKey(Context context) {
        return "";
    }

    public static String encryptKey(String s) {
        return "";
    }
}
