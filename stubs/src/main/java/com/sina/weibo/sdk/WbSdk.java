// Stand-in for com.sina.weibo.sdk.WbSdk of the Weibo SDK 4.x (not served here): answers as a
// phone without the Weibo app.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo authInfo) {
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
