/*
 * Does Base64 decoding without line wrapping, and shifts the characters of device IDs before they
 * are reported.
 */
package com.ct.auth.accesscode;

import android.util.Base64;

public class EncodeUtil {

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    // 每个字符偏移2位
    public static String decodeCharShift(String data) {
        if (!CommonUtils.isEmptyOrNull(data)) {
            char[] bs = data.toCharArray();
            StringBuilder enCodeStr = new StringBuilder();

            for (int j = 0; j < bs.length; ++j) {
                enCodeStr.append((char) (bs[j] + 2));
            }

            return enCodeStr.toString();
        } else {
            return "";
        }
    }
}
