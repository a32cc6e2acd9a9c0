// Stand-in for com.microquation.linkedme.android.util.DeviceInfo of the LinkedME deep-link SDK (not served
// here): what the device reports about itself (build, screen, features, SIM, app version), and the
// device id and app list the SDK's server hands back.
package com.microquation.linkedme.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfo {
    private final Context context;
    private String deviceId = "";
    private String[] appList = new String[0];

    DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getDeviceName() { return Build.DEVICE; }

    public String getDeviceBrand() { return Build.BRAND; }

    public String getDeviceModel() { return Build.MODEL; }

    public String getDeviceFingerprint() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** True once the server has given this device an id. */
    public boolean getDeviceUpdate() { return !deviceId.isEmpty(); }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId != null ? deviceId : ""; }

    public String getOs() { return "Android"; }

    public String getOsVersion() { return Build.VERSION.RELEASE; }

    public int getOsVersionInt() { return Build.VERSION.SDK_INT; }

    public DisplayMetrics getDisplayMetrics() { return context.getResources().getDisplayMetrics(); }

    public boolean hasBluetooth() { return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH); }

    public boolean hasNfc() { return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC); }

    public boolean hasSim() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Limit-ad-tracking: no advertising id service here, so tracking is not limited. */
    public int getLatVal() { return 0; }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    /** Whether this SDK is newer than the one that last registered: the stand-in never changes. */
    public boolean getSdkUpdate(boolean save) { return false; }

    public void setAppList(String list) { appList = list != null ? list.split(",", -1) : new String[0]; }

    public String getFirstAppListEntry() { return appListEntry(0); }

    public String getSecondAppListEntry() { return appListEntry(1); }

    public String getThirdAppListEntry() { return appListEntry(2); }

    public String getFourthAppListEntry() { return appListEntry(3); }

    public String getFifthAppListEntry() { return appListEntry(4); }

    public String getSixthAppListEntry() { return appListEntry(5); }

    private String appListEntry(int i) { return i < appList.length ? appList[i] : ""; }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
