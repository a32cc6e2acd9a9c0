// Stand-in for the renamed cn.com.chinatelecom.account.api.util.UrlConfig of China Telecom's
// account SDK (cn.com.chinatelecom.account.api, not served here): there are no endpoints here,
// so the URLs are null and nothing is sent; the network mode is the device's active network.
package cn.com.chinatelecom.account.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UrlConfig {
    public static String getLogUrl() {
        return null;
    }

    public static String getApiUrl(Context context) {
        return null;
    }

    public static String getNetworkMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    /** The host that replaces the SDK's default one; none here. */
    public static String getHost() {
        return null;
    }

    public static String getDeviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }
}
