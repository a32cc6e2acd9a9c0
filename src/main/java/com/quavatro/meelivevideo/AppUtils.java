/*
 * Reads the app's version name and computes a lowercase hex MD5 of a string. Both return an empty
 * string on failure instead of throwing, and every return calls MethodTracer.exit with the id
 * given to enter.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galleza.windmoon.MethodTracer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    /**
     * 获取App版本名
     */
    public static String getLocalVersionName(Context context) {
        MethodTracer.enter(97933);
        // Stays empty when the package lookup throws NameNotFoundException.
        String versionName = "";

        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MethodTracer.exit(97933);
        return versionName;
    }


    public static String md5(String str) {
        MethodTracer.enter(97937);
        if (TextUtils.isEmpty(str)) {
            MethodTracer.exit(97937);
            return "";
        }
        String md5 = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] md5Bytes = md.digest(str.getBytes());
            for (byte b : md5Bytes) {
                int val = b & 0xff;
                String str1 = Integer.toHexString(val);
                // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a",
                // keeping the 16-byte digest at 32 hex characters.
                if (str1.length() == 1) {
                    md5 += "0";
                }
                md5 += str1;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            MethodTracer.exit(97937);
            return "";
        }
        MethodTracer.exit(97937);
        return md5;
    }
}
