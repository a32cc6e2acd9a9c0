// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.DeviceInfo of China Unicom's account-shield login SDK (not served here): the client id
// and key the SDK is issued; none are issued here.
package com.unicom.xiaowo.account.shield.e;

public class DeviceInfo {
    public static String getClientId() {
        return "";
    }

    public static String getClientKey() {
        return "";
    }
}
