/*
 * Turns connectivity state into short network labels. getNetworkName maps an integer network code
 * to a label and, for code 5 only, asks getActiveNetworkType to choose between 4G and 3G.
 * getActiveNetworkType reads the active connection from ConnectivityManager and, for mobile links,
 * falls through to getMobileNetworkType, which buckets the telephony network type into 2G, 3G or
 * 4G. Failures come back as descriptive strings rather than exceptions.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkTypes {

    public static String getNetworkName(int networkType, Context context) {
        MethodCollector.i(89643);
        // Codes outside 2 to 7 return an empty string.
        switch (networkType) {
            case 2:
                MethodCollector.o(89643);
                return "Cmwap";
            case 3:
                MethodCollector.o(89643);
                return "ctwap";
            case 4:
                MethodCollector.o(89643);
                return "GPRS";
            case 5:
                // Only a case-insensitive 4G from getActiveNetworkType gives 4G. For example, code
                // 5 while Wi-Fi is active gets WIFI back and is labelled 3G.
                if ("4G".equalsIgnoreCase(getActiveNetworkType(context))) {
                    MethodCollector.o(89643);
                    return "4G";
                }
                MethodCollector.o(89643);
                return "3G";
            case 6:
            case 7:
                MethodCollector.o(89643);
                return "wifi";

        }

        MethodCollector.o(89643);
        return "";
    }

    public static String getActiveNetworkType(Context mContext) {
        MethodCollector.i(89644);
        // A missing ConnectivityManager is reported as a message string, which getNetworkName
        // treats like any other non-4G value, giving 3G.
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            MethodCollector.o(89644);
            return "ConnectivityManager not found";
        }

        NetworkInfo info = connManager.getActiveNetworkInfo();
        String network = null;
        // A connection of a type other than WIFI or MOBILE leaves network null, so the method
        // returns null. No active network, or one that is not connected, gives UNKNOWN.
        if (info != null && info.isConnected()) {
            String type = info.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                network = "WIFI";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                // Any non-empty default proxy host reports WAP without consulting the telephony
                // type.
                network = !TextUtils.isEmpty(Proxy.getDefaultHost()) ? "WAP" : getMobileNetworkType(mContext);
            }
        } else {
            network = "UNKNOWN";
        }

        MethodCollector.o(89644);
        return network;
    }

    private static String getMobileNetworkType(Context mContext) {
        MethodCollector.i(89645);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm == null) {
            MethodCollector.o(89645);
            return "TM==null";
        }

        // LTE and every type not listed here both map to 4G, so unrecognised radio types are
        // reported as 4G; only NETWORK_TYPE_UNKNOWN yields UNKNOWN.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                MethodCollector.o(89645);
                return "UNKNOWN";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                MethodCollector.o(89645);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                MethodCollector.o(89645);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                MethodCollector.o(89645);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                MethodCollector.o(89645);
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                MethodCollector.o(89645);
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                MethodCollector.o(89645);
                return "2G";
            case (TelephonyManager.NETWORK_TYPE_LTE):
                MethodCollector.o(89645);
                return "4G";
            default:
                MethodCollector.o(89645);
                return "4G";
        }
    }
}
