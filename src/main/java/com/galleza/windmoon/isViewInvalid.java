/*
 * Produces hex MD5 digests of strings or byte arrays through DigestUtils.md5Hex.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

/**
 * The hash-code utils.
 *
 */
public class isViewInvalid {
    /**
     * Get string md5 value.
     * @param input source string.
     * @return md5 value.
     */
    public static String md5Of(String input) {
        removeOnDestinationChangedListener.enter(104290);
        // Empty input short-circuits to an empty string instead of the digest of zero bytes.
        if (StringUtils.isEmpty(input)) {
            removeOnDestinationChangedListener.exit(104290);
            return "";
        }
        // getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
        // it.
        String hashed = hashBytes(input.getBytes());
        removeOnDestinationChangedListener.exit(104290);
        return hashed;
    }

    public static String hashBytes(byte[] source) {
        removeOnDestinationChangedListener.enter(104292);
        try {
            String value = DigestUtils.md5Hex(source);
            removeOnDestinationChangedListener.exit(104292);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            removeOnDestinationChangedListener.exit(104292);
            return null;
        }
    }
}
