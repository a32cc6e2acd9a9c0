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

    /** A hash of the values together (PlatformSessionManagerHelper's user key; androidx's ObjectsCompat.hash). */
    public static int hash(Object... values) {
        return java.util.Objects.hash(values);
    }
}
