/*
 * Weibo SSO handler that is only built through create, which installs the Weibo SDK before
 * construction.
 */
package com.galleza.windmoon;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class setPivotX extends SsoHandler {
    private setPivotX(Activity activity) {
        super(activity);
    }

    public static setPivotX create(Activity activity, AuthInfo info) {
        removeOnDestinationChangedListener.begin(95907);
        // The SDK is installed with the application from getWidthMode.getApplication() rather than
        // the activity, on every call to create.
        WbSdk.install(getWidthMode.getApplication(), info);
        setPivotX handler = new setPivotX(activity);
        removeOnDestinationChangedListener.end(95907);
        return handler;
    }
}
