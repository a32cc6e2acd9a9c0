// Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the Weibo SDK 4.x (not served here):
// without the Weibo app no share can go out, so every result reports a failed share.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    /** Without the Weibo app nothing is sent; the answer comes as a failed share (doResultIntent). */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) callback.onWbShareFail();
    }
}
