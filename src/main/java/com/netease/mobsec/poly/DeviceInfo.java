/*
 * Gathers device facts for a caller as plain values: device and subscriber identifiers read over a
 * binder found by reflection, the screen resolution, a coarse network class, a two-property check,
 * the last known coordinates, and an RSA check of a blob against expected bytes. The reflected
 * names and the property keys come from xorDecrypt, so getPhoneSubInfo and hasSystemProperties
 * depend on it. Every method calls kM with its own id on entry and K0$XI with the same id before
 * each normal return, and a new return path needs that pair too.
 */
package com.netease.mobsec.poly;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import java.lang.reflect.Method;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

public class DeviceInfo {

    public static int version = 2;
    public static int lastError = 0;

    /**
     * Returns the device id for index 1, the subscriber id for index 2, and an empty string for
     * any other index once the service is reached. Reflection errors, a null binder and a
     * RemoteException from the remote call are all caught and give null.
     */
    public static String getPhoneSubInfo(int index) {
        removeOnDestinationChangedListener.kM(28061);
        try{
            String className = xorDecrypt("", "");
            Class<?> lookupClass = Class.forName(className);
            if (lookupClass != null) {
                Method lookupMethod = lookupClass.getDeclaredMethod(xorDecrypt("", ""), String.class);
                lookupMethod.setAccessible(true);

                String binderName = xorDecrypt("", "");
                IBinder binder = (IBinder) lookupMethod.invoke(lookupClass, binderName);

                // A binder owned by another process has no local interface, so asInterface yields
                // a PhoneSubInfoProxy and each getter below becomes one binder transaction.
                PhoneSubInfo subInfo = PhoneSubInfo.PhoneSubInfoStub.asInterface(binder);
                if (subInfo != null) {
                    String subID = "";

                    switch (index) {
                        case 1:
                            subID = subInfo.getDeviceId();
                            break;
                        case 2:
                            subID = subInfo.getSubscriberId();
                            break;
                        default:
                            break;
                    }

                    removeOnDestinationChangedListener.K0$XI(28061);
                    return subID;

                }
            }
        } catch (Exception e ) {

        }
        removeOnDestinationChangedListener.K0$XI(28061);
        return null;
    }

    /**
     * The width digits are followed directly by the height digits, so 1080 by 2340 becomes
     * "10802340". From API 17 getRealSize reports the full panel without subtracting system
     * decorations, while older releases use getWidth and getHeight.
     */
    public static String getScreenSize(Context context) {
        removeOnDestinationChangedListener.kM(28062);
        int w = 0;
        int h = 0;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= 17) {
            Point point = new Point();
            display.getRealSize(point);
            w = point.x;
            h = point.y;
        }
        if (Build.VERSION.SDK_INT < 17) {
            w = display.getWidth();
            h = display.getHeight();
        }

        removeOnDestinationChangedListener.K0$XI(28062);
        // The empty string forces concatenation; without it the two ints would be added, giving
        // 3420 for that screen.
        return (w + "") + h;
    }

    /**
     * Codes are 1 for Wi-Fi, 4 for LTE when not roaming, 3 for the listed 3G subtypes, and 2 for
     * 2G and every other mobile subtype. It returns 0 when no network is active, and -1 for a null
     * context, an active network that is not available, or a type that is neither Wi-Fi nor
     * mobile.
     */
    public static int getNetworkType(Context context) {
        removeOnDestinationChangedListener.kM(28078);
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                int netType = mNetworkInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    removeOnDestinationChangedListener.K0$XI(28078);
                    return 1;
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    int mobileType = mNetworkInfo.getSubtype();
                    TelephonyManager telManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Roaming LTE, EVDO_A and 1xRTT fail their tests and reach the final else, so
                    // each of them reports 2.
                    if (mobileType == TelephonyManager.NETWORK_TYPE_LTE
                            && !telManager.isNetworkRoaming()) {   // LTE
                        removeOnDestinationChangedListener.K0$XI(28078);
                        return 4;
                    } else if (mobileType == TelephonyManager.NETWORK_TYPE_UMTS
                            || mobileType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || mobileType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || mobileType == TelephonyManager.NETWORK_TYPE_HSUPA
                            || mobileType == TelephonyManager.NETWORK_TYPE_HSPA
                            || mobileType == TelephonyManager.NETWORK_TYPE_EVDO_B
                            || mobileType == TelephonyManager.NETWORK_TYPE_EHRPD
                            || mobileType == TelephonyManager.NETWORK_TYPE_HSPAP
                            || (mobileType == TelephonyManager.NETWORK_TYPE_EVDO_A && !telManager.isNetworkRoaming())) { // 3G
                        removeOnDestinationChangedListener.K0$XI(28078);
                        return 3;
                    } else if (mobileType == TelephonyManager.NETWORK_TYPE_GPRS
                            || mobileType == TelephonyManager.NETWORK_TYPE_EDGE
                            || mobileType == TelephonyManager.NETWORK_TYPE_CDMA
                            || mobileType == TelephonyManager.NETWORK_TYPE_IDEN
                            || (mobileType == TelephonyManager.NETWORK_TYPE_1xRTT && !telManager.isNetworkRoaming())) { // 2G
                        removeOnDestinationChangedListener.K0$XI(28078);
                        return 2;
                    } else {
                        removeOnDestinationChangedListener.K0$XI(28078);
                        return 2;
                    }
                }
            } else {
                removeOnDestinationChangedListener.K0$XI(28078);
                return mNetworkInfo == null ? 0 : -1;
            }
        }
        removeOnDestinationChangedListener.K0$XI(28078);
        return -1;
    }

    /**
     * The result is 1 only when the first property is non-empty and the second property, or a
     * decoded fallback when it is absent, parses to an int other than -1. A non-numeric value
     * throws NumberFormatException and gives 0.
     */
    public static int hasSystemProperties(Context context) {
        removeOnDestinationChangedListener.kM(28079);
        int result = 0;
        try {
            String firstProperty = System.getProperty(xorDecrypt("", ""));
            String secondProperty = System.getProperty(xorDecrypt("", ""));
            int secondValue = Integer.parseInt(secondProperty == null ? xorDecrypt("", "") : secondProperty);

            if (!TextUtils.isEmpty(firstProperty) && secondValue != -1) {
                result = 1;
            }
        } catch (Exception e){
            result = 0;
        }
        removeOnDestinationChangedListener.K0$XI(28079);
        return result;
    }

    public static String xorDecrypt(String s, String pwd) {
        removeOnDestinationChangedListener.kM(28060);
        char[] px = pwd.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            sb.append((char) (s.charAt(i) ^ px[i % px.length]));
        }
        String retString = sb.toString();
        removeOnDestinationChangedListener.K0$XI(28060);
        return retString;
    }

    /**
     * The result is {longitude, latitude}, in that order. It stays {0.0, 0.0} without fine
     * location permission, when there is no cached fix, or when a call throws.
     */
    public static double[] getLastLocation(Context context) {
        removeOnDestinationChangedListener.kM(28080);
        double[] locationPoint = new double[]{0.0, 0.0};
        try{
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location location = null;
                List<String> providers = locManager.getProviders(true);
                // Only enabled providers are queried, and the network provider is tried only when
                // GPS gave no cached fix.
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }

                if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location != null) {
                    locationPoint[0] = location.getLongitude();
                    locationPoint[1] = location.getLatitude();
                }
            }
        }catch (Exception e){}
        removeOnDestinationChangedListener.K0$XI(28080);
        return locationPoint;
    }

    /**
     *
     * @param data  签名
     * @param key   期望的解密结果
     * @param rsaKey    X.509 编码的 RSA 公钥
     * @return  验证通过返回 1，否则返回 0
     */
    public static int verifyRsaSignature(byte[] data, byte[] key, byte[] rsaKey) {
        removeOnDestinationChangedListener.kM(28081);
        int result = 0;
        try {
            // Decrypting with the public key under PKCS#1 v1.5 padding recovers bytes that were
            // encrypted with the matching private key. Malformed key bytes, a wrong key or bad
            // padding throw, print a stack trace and leave result at 0.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(rsaKey);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, fact.generatePublic(x509EncodedKeySpec));
            byte[] bytes = cipher.doFinal(data);
            // Arrays.equals needs the same length and the same byte at every position.
            if (Arrays.equals(bytes, key)) {
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeOnDestinationChangedListener.K0$XI(28081);
        return result;
    }
}
