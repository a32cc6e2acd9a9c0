// Stand-in for com.sina.weibo.sdk.share.WbShareHandler of the Weibo SDK 4.x (not served here):
// without the Weibo app no share can go out, so every result reports a failed share.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) callback.onWbShareFail();
    }
}
