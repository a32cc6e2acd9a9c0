package com.galleza.windmoon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * The context must not be null. A null context throws here, unlike in isNetworkConnected.
     */
    public static int getNetworkType(Context context) {
        MethodTrace.enter(46930);
        int networkType = mapNetworkType(getActiveNetworkInfo(context));
        MethodTrace.exit(46930);
        return networkType;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        MethodTrace.enter(46931);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no active network, which
        // maps to 0.
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        MethodTrace.exit(46931);
        return activeNetwork;
    }

    // 0: not connected or not Wi-Fi/mobile, 1: Wi-Fi, 2-4: mobile by subtype, 6: other mobile subtype
    private static int mapNetworkType(NetworkInfo activeNetwork) {
        MethodTrace.enter(46936);
        // Starts at 1, so a connected Wi-Fi network passes every branch and keeps this value.
        int networkType = 1;
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (activeNetwork.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                            networkType = 2;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 15:
                            networkType = 3;
                            break;
                        case 13:
                        case 14:
                            networkType = 4;
                            break;
                        // Every subtype not listed above maps to 6, so an unlisted subtype still
                        // counts as mobile.
                        default:
                            networkType = 6;
                            break;
                    }
                } else {
                    networkType = 0;
                }
            }
        } else {
            networkType = 0;
        }
        MethodTrace.exit(46936);
        return networkType;
    }

    /**
     * Returns false for a null context or a missing service instead of throwing. It checks
     * connectivity only, not the network kind.
     */
    public static boolean isNetworkConnected(Context context) {
        MethodTrace.enter(46937);
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    MethodTrace.exit(46937);
                    return true;
                }
            }
        }
        MethodTrace.exit(46937);
        return false;
    }

}
