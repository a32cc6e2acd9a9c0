/*
 * Reads two device identifiers and reports each as an empty string instead of null, so callers can
 * encode them directly.
 */
package com.ct.auth.accesscode;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    // 设备ID
    public static String getDeviceId2(Context context) {
        // Any exception from the telephony lookup yields an empty string, as does a null ID.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = manager.getDeviceId();
            return deviceId != null ? deviceId : "";
        } catch (Exception e) {
            return "";
        }
    }

    // 安卓ID
    public static String getAndroidId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return CommonUtils.isEmptyOrNull(androidId) ? "" : androidId;
    }
}
