// Stand-in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Weibo SDK 4.x (not served here).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private final Bundle bundle = new Bundle();

    public Bundle getBundle() {
        return bundle;
    }
}
