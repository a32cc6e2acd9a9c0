/*
 * Gathers device details: a stable device id, MAC and IP addresses, the IMEI, the Android ID,
 * build strings and an OAID held in memory. getDeviceId is the only method that persists anything.
 * On its first call it combines the MAC address and Android ID, hashes them with MD5 and stores
 * the hash in private SharedPreferences. Every later call returns that stored value. Lookups that
 * fail or lack permission return an empty string rather than null.
 */
package com.jl.common.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.jl.common.tools.permission.PermissionUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DeviceUtils {

    private static final String DEVICE_SP_NAME = "jl_device_storage_data";
    private static final String DEVICE_SP_KEY = "jl_device_storage_data_dev";
    /**
     * Process-wide static state that starts empty and is not persisted, so it has to be set again
     * after each process start.
     */
    private static String OAID = "";

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_SP_NAME, Context.MODE_PRIVATE);
        // Once an id is stored it is returned unchanged, even if the MAC or Android ID later
        // differ.
        if (sp.contains(DEVICE_SP_KEY)) {
            return sp.getString(DEVICE_SP_KEY, "");
        }

        String DeviceIdByHardWare = "";

        String mac = getMacAddress(context);
        if (!TextUtils.isEmpty(mac)) {
            // Colons become hyphens, so MAC AA:BB:CC:DD:EE:FF and Android ID abc give
            // mac_AA-BB-CC-DD-EE-FF_android_id_abc before hashing.
            DeviceIdByHardWare += "mac_" + mac.replace(":", "-");
        }
        String androidId = getAndroidId(context);

        if (!TextUtils.isEmpty(androidId)) {
            DeviceIdByHardWare += "_android_id_" + androidId;
        }

        // With neither a MAC nor an Android ID, a random UUID is used, so the id stays the same
        // only as long as the stored preference exists.
        if (TextUtils.isEmpty(DeviceIdByHardWare)) {
            DeviceIdByHardWare = "uuid_" + getUUID();
        }
        String deviceId = DecodeUtils.MD5(DeviceIdByHardWare);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEVICE_SP_KEY, deviceId);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // following call in this process finds the stored key.
        editor.apply();
        Logger.info("JL_SDK_TOOLS", "Generate a new device id: %s", deviceId);
        return deviceId;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            // Without READ_PHONE_STATE the method returns an empty string without touching
            // TelephonyManager.
            if (!PermissionUtils.hasAndroidPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                Logger.warning("JL_SDK_TOOLS", "Can not get IMEI since no READ_PHONE_STATE permission");
                return "";
            }

            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr == null) {
                return "";
            }

            return !TextUtils.isEmpty(TelephonyMgr.getDeviceId()) ? TelephonyMgr.getDeviceId() : "";
        } catch (Exception ex) {
            // Any exception thrown by the lookup is logged here, and the method then falls through
            // to return an empty string.
            Logger.warning("JL_SDK_TOOLS", "Can not get IMEI because of Exception, this is expected in Android 10 and above ");
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        String result = "";

        // On API 23 and above the address is read from the wlan0 network interface; earlier
        // versions ask WifiManager.
        if (Util.getCurrentAndroidVersion() >= 23) {
            try {
                List<NetworkInterface> lstNetworkInterface = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface face : lstNetworkInterface) {
                    if (face.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = face.getHardwareAddress();
                        // A wlan0 interface without a hardware address stops the search and leaves
                        // the result empty.
                        if (macBytes == null) {
                            break;
                        }

                        StringBuilder sb = new StringBuilder();
                        for (byte b : macBytes) {
                            // Formatter prints a negative byte as its unsigned value, so byte 0xAB
                            // prints AB:. The trailing colon is removed below.
                            sb.append(String.format("%02X:", b));
                        }

                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        result = sb.toString();
                        break;
                    }
                }
            } catch (SocketException ex) {
                Logger.warning("JL_SDK_ERROR", "Get Mac address via NetworkInterface exception", ex);
            }
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                result = info.getMacAddress();
            }
        }

        // 02:00:00:00:00:00 is the placeholder address Android reports when the real MAC is
        // hidden, so it is treated the same as no address.
        if (TextUtils.isEmpty(result) || "02:00:00:00:00:00".equals(result)) {
            result = "";
        }
        return result;
    }


    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getAndroidId(Context context) {
        // A null or empty value is normalized to an empty string, so callers never receive null.
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceManufacture() {
        return android.os.Build.MANUFACTURER;
    }


    public static String getIpAddress(Context context) {
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            Logger.warning("JL_SDK_ERROR", "Create NetworkInterface occur Exception", e);
        }

        if (networkInterfaces != null) {
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    // Returns the first address that is not loopback, wildcard or link-local, from
                    // whichever interface and address family comes first. Upper-casing only
                    // changes IPv6 hex digits.
                    if (!address.isLoopbackAddress() && !address.isAnyLocalAddress() && !address.isLinkLocalAddress()) {
                        return address.getHostAddress().toUpperCase(Locale.US);
                    }
                }
            }
        }

        // Reached only when enumeration failed or no interface yielded a suitable address.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // The wifi IP address is stored with the first octet in the lowest byte
                int address = wifiManager.getConnectionInfo().getIpAddress();
                return String.format(Locale.US, "%d.%d.%d.%d",
                        address & 0xff,
                        (address >> 8) & 0xff,
                        (address >> 16) & 0xff,
                        (address >> 24) & 0xff);
            }
        } catch (Exception e) {
            Logger.warning("JL_SDK_ERROR", "Get IP address from wifi manager exception ", e);
        }
        return "";
    }

    public static String getOAID() {
        return OAID;
    }

    public static void setOAID(String oaid) {
        // Null or empty values are ignored, so once set, the OAID cannot be cleared back to empty.
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        OAID = oaid;
    }

    private DeviceUtils() {}
}
