// Stand-in for com.quavatro.meelivevideo.quality.tools.network.VSdkNetUtils of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// the network kind comes from ConnectivityManager; the client IP is unknown here (empty).
package com.quavatro.meelivevideo.quality.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VSdkNetUtils {
    public static boolean isMobileNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getClientIp(Context context) {
        return "";
    }
}
