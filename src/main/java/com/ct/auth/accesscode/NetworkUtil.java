/*
 * Checks airplane mode, SIM presence and the mobile-data switch to decide whether a cellular data
 * path is usable. getNetworkState and isDataNetworkAvailable walk the same decision tree: one
 * returns a Chinese label and the other a boolean. OneKeyLoginManager uses both to choose between
 * requesting a cellular network and reporting why it could not.
 */
package com.ct.auth.accesscode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class NetworkUtil {

    /**
     * Returns one of four labels. OneKeyLoginManager compares against the "SIM inserted and data
     * on" label by exact text, so editing these strings changes its error reasons.
     */
    public static String getNetworkState(Context context) {
        String state = "";
        if (isAirplaneModeOn(context)) {
            state = "开启飞行模式";
        } else {
            if (hasSimCard(context)) {
                if (isMobileDataEnabled(context)) {
                    state = "插卡且开启数据开关";
                } else {
                    state = "插卡没开启数据开关";
                }
            } else {
                state = "没插卡";
            }
        }
        return state;
    }

    /**
     * True only when airplane mode is off, a SIM is present and mobile data is on.
     */
    public static boolean isDataNetworkAvailable(Context context) {
        boolean available = false;
        if (isAirplaneModeOn(context)) {
            available = false;
        } else {
            if (hasSimCard(context)) {
                if (isMobileDataEnabled(context)) {
                    available = true;
                } else {
                    available = false;
                }
            } else {
                available = false;
            }
        }
        return available;
    }

    public static boolean hasSimCard(Context context) {
        // 获取手机SIM状态：用于判断手机SIM卡状态
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        // Only ABSENT and UNKNOWN count as no SIM; states such as PIN-required or network-locked
        // still count as present.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT: // 没有SIM卡
                result = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        return result;
    }

    // 是否处于飞行模式
    public static boolean isAirplaneModeOn(Context context) {
        boolean isEnabled = false;
        // JELLY_BEAN is API 16, so the setting is read only on API 17 and above; older versions
        // always report airplane mode as off.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Android 4.2 以上
            isEnabled = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return isEnabled;
    }


    public static boolean isMobileDataEnabled(Context context) {
        boolean isDataenable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            // Calls the hidden getMobileDataEnabled through reflection. If that method is missing
            // or the call fails, mobile data is treated as off.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isDataenable = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDataenable;
    }
}
