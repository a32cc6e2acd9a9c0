package com.galleza.windmoon;

/**
 * HashUtil under the name the track and voice code use.
 */
public class HashUtils extends HashUtil {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5String(String text) {
        return md5Of(text);
    }
}
