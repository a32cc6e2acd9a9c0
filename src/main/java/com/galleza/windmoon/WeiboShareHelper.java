/*
 * Extends the Weibo SDK share handler with two traced helpers. One passes a share result Intent to
 * a callback through doResultIntent. The other checks, using the application object, whether the
 * Weibo app is installed.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboShareHelper extends WbShareHandler {
    public WeiboShareHelper(Activity activity) {
        super(activity);
    }

    public void handleShareResult(Intent intent, WbShareCallback wbShareCallback) {
        MethodTracer.begin(100324);
        doResultIntent(intent, wbShareCallback);
        MethodTracer.end(100324);
    }

    public boolean isWeiboInstalled() {
        MethodTracer.begin(100325);
        boolean isWbInstall = WbSdk.isWbInstall(AppContextHolder.getApplication());
        MethodTracer.end(100325);
        return isWbInstall;
    }
}
