package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

public class HashUtil {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes, e.g. a request's cache key.
     */
    public static String md5Of(String text) {
        return DigestUtils.md5Hex(text);
    }

    /**
     * Lower-case hex MD5 of the bytes, e.g. the login screens' signature of a phone and its code.
     */
    public static String hashBytes(byte[] data) {
        return DigestUtils.md5Hex(data);
    }
}
