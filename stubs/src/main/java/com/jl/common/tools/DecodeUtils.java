// Stand-in for the JLData SDK's digest and Base64 helper (com.jl.common.tools.DecodeUtils), which
// the SDK's first-commit copy uses: MD5 as lower-case hex, Base64 without line breaks.
package com.jl.common.tools;

import android.util.Base64;

import com.jl.common.consent.ToolsConsent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DecodeUtils {
    private DecodeUtils() {
    }

    public static String MD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(ToolsConsent.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String base64EncodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decoding(String value) {
        return Base64.decode(value, Base64.NO_WRAP);
    }
}
