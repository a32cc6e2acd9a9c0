/*
 * Passes the bytes to DigestUtils.md5Hex and returns its result; no state, no instances.
 */
package com.quavatro.ingkee.tracker.model;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

/** MD5 as lower-case hex. */
public final class TrackerMd5Utils {
    private TrackerMd5Utils() {
    }

    public static String encode(byte[] data) {
        return DigestUtils.md5Hex(data);
    }
}
