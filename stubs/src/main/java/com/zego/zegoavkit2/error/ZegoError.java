// Stand-in for com.zego.zegoavkit2.error.ZegoError of the Zego LiveRoom SDK (not served here): with no engine no state code
// reaches these checks, so none matches.
package com.zego.zegoavkit2.error;

public class ZegoError {
    public static boolean isNotLoginError(int code) {
        return false;
    }

    public static boolean isMediaServerNetWorkError(int code) {
        return false;
    }

    public static boolean isDNSResolveError(int code) {
        return false;
    }
}
