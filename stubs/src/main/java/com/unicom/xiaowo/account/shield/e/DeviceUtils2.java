// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.DeviceUtils2 of China Unicom's account-shield login SDK (not served here): the device's
// Android ID, and no extra id.
package com.unicom.xiaowo.account.shield.e;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils2 {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getExtraId(Context context) {
        return "";
    }
}
