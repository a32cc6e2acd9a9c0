package com.quavatro.meelivevideo.zego;

/**
 * Gives the Zego sign key of an app ID. The first commit holds no Zego account (its app ID is a
 * placeholder), so there is no key for any ID.
 */
public class ZegoAppHelper {

    public static byte[] requestSignKey(long appId) {
        return null;
    }
}
