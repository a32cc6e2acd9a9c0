/*
 * Reads the device's connection state through ConnectivityManager, WifiManager, TelephonyManager
 * and the network interfaces, and reports it as numeric codes, type names or dotted IPv4 strings.
 * Each public method fetches its own system service. The shared helpers are getActiveNetworkInfo
 * with mapNetworkType for the numeric code, intToIpString for both Wi-Fi addresses, and
 * getMobileNetworkGeneration for the mobile branch of getNetworkTypeName. The class keeps no
 * state, and isNetworkAvailable, writeDiagnosisFile and copyToClipboard use
 * ContextHolder.getContext() instead of a Context parameter. Every method brackets its body with
 * MethodTrace.enter and exit using one fixed id, calling exit on each return path.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.DhcpInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

@SuppressLint("DefaultLocale")
public final class NetworkUtils {

    /**
     * Combines the active-network lookup with mapNetworkType, so a missing ConnectivityManager
     * yields null info and therefore the code 0.
     */
    public static int getNetworkType(Context context) {
        MethodTrace.enter(46930);
        int networkType = mapNetworkType(getActiveNetworkInfo(context));
        MethodTrace.exit(46930);
        return networkType;
    }

    /**
     * Returns null both when the connectivity service is unavailable and when no network is
     * active; callers treat the two cases the same.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        MethodTrace.enter(46931);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        MethodTrace.exit(46931);
        return activeNetwork;
    }

    // 0: not connected or not Wi-Fi/mobile, 1: Wi-Fi, 2-4: mobile by subtype, 6: other mobile subtype
    private static int mapNetworkType(NetworkInfo activeNetwork) {
        MethodTrace.enter(46936);
        // Starts at 1 so a connected Wi-Fi network needs no branch of its own, while every other
        // path overwrites it. Example: a connected mobile network with subtype 13 takes the mobile
        // branch and ends as 4, and a connected network of any type other than Wi-Fi or mobile
        // ends as 0.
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
                        // Subtypes 1 through 15 are all listed above, so only 0, negative values
                        // and values above 15 reach this branch and map to 6.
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
     * Unlike the other checks, this one tolerates a null context and goes through the application
     * context. It returns true only for an active network that reports isConnected.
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

    // 网络类型的判定 "WIFI" "MOBILE"---"3G/4G"
    public static String getNetworkTypeName(Context context) {
        // Returns plain strings rather than a code: an error text when the service is missing,
        // "UNKNOWN" when nothing is connected, "WIFI", "WAP" or a generation label for mobile, and
        // null for any other connected type name.
        MethodTrace.enter(35723);
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            MethodTrace.exit(35723);
            return "ConnectivityManager not found";
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            MethodTrace.exit(35723);
            return "UNKNOWN";
        }
        // The type name is compared case-insensitively, so "wifi" and "WIFI" both match.
        String typeName = activeNetwork.getTypeName();
        // Wifi
        if (typeName.equalsIgnoreCase("WIFI")) {
            MethodTrace.exit(35723);
            return "WIFI";
        }
        // Mobile network
        else if (typeName.equalsIgnoreCase("MOBILE")) {
            // A non-empty default proxy host makes the mobile connection count as "WAP" and skips
            // the generation lookup entirely.
            String apn = Proxy.getDefaultHost();
            String networkType = null;
            if (TextUtils.isEmpty(apn)) {
                networkType = getMobileNetworkGeneration(context);
            } else {
                networkType = "WAP";
            }
            MethodTrace.exit(35723);
            return networkType;
        }
        MethodTrace.exit(35723);
        return null;
    }

    // 网络是否连接
    public static Boolean isNetworkAvailable() {
        // Checks isAvailable rather than isConnected, so it can report true for a network that
        // isNetworkConnected would reject.
        MethodTrace.enter(35724);
        ConnectivityManager cm =
                (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            Boolean result = false;
            MethodTrace.exit(35724);
            return result;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            Boolean result = true;
            MethodTrace.exit(35724);
            return result;

        } else {
            Boolean result = false;
            MethodTrace.exit(35724);
            return result;
        }
    }

    // Wifi连接后的IP
    public static String getWifiIpAddress(Context context) {
        // A null context returns an empty string and missing services return descriptive text, so
        // callers cannot assume the result is an address.
        MethodTrace.enter(35731);
        if (context == null) {
            MethodTrace.exit(35731);
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            MethodTrace.exit(35731);
            return "wifiManager not found";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            MethodTrace.exit(35731);
            return "wifiInfo not found";
        }
        int ipAddress = wifiInfo.getIpAddress();
        String address = intToIpString(ipAddress);
        MethodTrace.exit(35731);
        return address;
    }

    public static String getLocalIpAddress() {
        MethodTrace.enter(35737);
        try {
            // Walks every interface in enumeration order and returns the first non-loopback IPv4
            // address it finds, so when several interfaces are up the result depends on that
            // order. IPv6 addresses are skipped.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String address = inetAddress.getHostAddress().toString();
                        MethodTrace.exit(35737);
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface enumeration, is only printed. The method
            // then falls through to return null, the same result as finding no address.
            e.printStackTrace();
        }
        MethodTrace.exit(35737);
        return null;
    }

    // 获取网关IP
    public static String getGatewayAddress(Context context) {
        MethodTrace.enter(35739);
        // Requires a non-null context, since it is dereferenced directly. The result is null when
        // the Wi-Fi manager has no DHCP info.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            MethodTrace.exit(35739);
            return "wifiManager not found";
        }
        DhcpInfo mDhcpInfo = wifiManager.getDhcpInfo();
        String address = null;
        if (mDhcpInfo != null) {
            address = intToIpString(mDhcpInfo.gateway);
        }
        MethodTrace.exit(35739);
        return address;
    }

    private static String intToIpString(int ip) {
        MethodTrace.enter(35741);
        String address = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16
                & 0xff), (ip >> 24 & 0xff));
        MethodTrace.exit(35741);
        return address;
    }

    public static String getSystemProperty(String key) {
        MethodTrace.enter(35742);
        String result = "";
        Process p = null;
        BufferedReader in = null;
        try {
            // The key is prefixed with "net.", so a key of "dns1" queries the property net.dns1.
            p = Runtime.getRuntime().exec("getprop net." + key);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String l;
            // Output lines are concatenated without separators, so multi-line output comes back
            // joined into one string, which is trimmed at the end.
            while ((l = in.readLine()) != null) {
                result += l;
            }
            in.close();
            // All output is read before waitFor so the child process cannot block on a full output
            // pipe. On an IOException or an interrupt, whatever text was read so far, possibly
            // empty, is still returned.
            p.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
            try {
                // The process is destroyed in finally on every path, and close or destroy failures
                // are ignored so they cannot replace the result.
                if (p != null) p.destroy();
            } catch (Exception t) {
            }
        }
        MethodTrace.exit(35742);
        return result.trim();
    }

    // 2G/3G/4G
    private static String getMobileNetworkGeneration(Context mContext) {
        // Reached only for mobile connections without a proxy host. A missing telephony service
        // returns the marker "TM==null" instead of a generation.
        MethodTrace.enter(35743);
        TelephonyManager tm =
                (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            MethodTrace.exit(35743);
            return "TM==null";
        }
        switch (tm.getNetworkType()) {
            // 4G
            case TelephonyManager.NETWORK_TYPE_LTE:
                MethodTrace.exit(35743);
                return "4G";
            // 3G
            case TelephonyManager.NETWORK_TYPE_UMTS: {
                MethodTrace.exit(35743);
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_IDEN: {
                MethodTrace.exit(35743);
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_GPRS: {
                MethodTrace.exit(35743);
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_HSPA: {
                MethodTrace.exit(35743);
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_EDGE: {
                MethodTrace.exit(35743);
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_CDMA: {
                MethodTrace.exit(35743);
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                MethodTrace.exit(35743);
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_HSUPA: {
                MethodTrace.exit(35743);
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_1xRTT: {
                MethodTrace.exit(35743);
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                MethodTrace.exit(35743);
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                MethodTrace.exit(35743);
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                MethodTrace.exit(35743);
                return "UNKNOWN";
            }
        }
        // Any network type not listed in the switch falls through to "4G", so unrecognized types
        // are reported as 4G rather than UNKNOWN.
        MethodTrace.exit(35743);
        return "4G";
    }

    /**
     * Replaces the file's whole content on each call. Content rejected by TextUtils.isEmpty
     * leaves any existing file untouched.
     */
    public static void writeDiagnosisFile(String content) {
        MethodTrace.enter(35744);
        if (TextUtils.isEmpty(content)) {
            MethodTrace.exit(35744);
            return;
        }
        // The directory sits under the app's internal files directory. mkdirs creates any missing
        // parents and its result is not checked, so a failure surfaces as the IOException from
        // opening the stream.
        String filePath =
                ContextHolder.getContext().getFilesDir().getAbsolutePath() + "/IKMonitor/NetworkDiagnose";
        File file = new File(filePath);
        if (!file.exists()) file.mkdirs();
        filePath = filePath + "/inke_network_diagnosis_android.txt";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // getBytes uses the platform default charset, and write errors are only printed, so
            // callers get no signal that the write failed.
            fos.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MethodTrace.exit(35744);
    }

    /**
     * Places the text on the system clipboard under the label "simple text", replacing any
     * existing clip. It uses the global ContextHolder context.
     */
    public static void copyToClipboard(final String text) {
        MethodTrace.enter(35745);
        ClipData clip = ClipData.newPlainText("simple text", text);
        ClipboardManager clipboard =
                (ClipboardManager) ContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
        MethodTrace.exit(35745);
    }
}
