// Stand-in for the renamed cn.jpush.android.ad.Md5Utils of the JPush SDK (cn.jiguang.sdk:jpush, not served here): MD5 digests and package checks;
// the JPush service and file provider are not declared without the SDK.
package cn.jpush.android.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public class Md5Utils {
    public static String md5(String s) {
        return cn.jpush.android.utils.Md5Utils.md5(s);
    }

    public static String getMd5(String s) {
        return cn.jpush.android.utils.Md5Utils.md5(s);
    }

    public static String getCommonServiceClass(Context context) {
        return null;
    }

    public static ProviderInfo getFileProviderInfo(Context context) {
        return null;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
