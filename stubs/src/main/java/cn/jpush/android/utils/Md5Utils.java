// Stand-in for the renamed cn.jpush.android.utils.Md5Utils of the JPush SDK (cn.jiguang.sdk:jpush, not served here): MD5 hex digests, and the
// JPush file provider, which is not declared without the SDK.
package cn.jpush.android.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String s) {
        if (s == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static ProviderInfo getFileProviderInfo(Context context) {
        return null;
    }
}
