// Stand-in for com.quavatro.meelivevideo.quality.tools.network.SdkNetwork of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// holds the application context the engine's network probes would use; the work state is the
// active network's ConnectivityManager type (-1: no network or no context).
package com.quavatro.meelivevideo.quality.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SdkNetwork {
    public static Context context;

    public static int getWorkState() {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
