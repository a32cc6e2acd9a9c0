// Stand-in for com.xiaomi.mipush.sdk.MiPushClient of the MiPush SDK (not served here):
// answers as a phone without MIUI push: not usable, never registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static String getRegId(Context context) {
        return null;
    }
}
