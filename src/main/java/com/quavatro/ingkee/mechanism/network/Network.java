package com.quavatro.ingkee.mechanism.network;

import android.content.Context;

import com.galleza.windmoon.NetworkUtils;

/**
 * The device's network state; NetworkUtils reads it.
 */
public class Network {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    /**
     * 0 not connected, 1 Wi-Fi, 2/3/4 2G/3G/4G mobile, 6 other mobile.
     */
    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /**
     * The name of a getNetworkType() value, e.g. "wifi" for 1.
     */
    public static String getNetworkName(int networkType) {
        switch (networkType) {
            case 1:
                return "wifi";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 6:
                return "mobile";
            default:
                return "none";
        }
    }
}
