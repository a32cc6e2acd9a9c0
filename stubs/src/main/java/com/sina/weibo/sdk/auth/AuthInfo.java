// Stand-in for com.sina.weibo.sdk.auth.AuthInfo of the Weibo SDK 4.x (not served here).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
