// Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK (not served here):
// no push service on this device, so nothing registers and the registration ID stays empty.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.local.JPushConstants;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        JPushConstants.mApplicationContext = context.getApplicationContext();
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
