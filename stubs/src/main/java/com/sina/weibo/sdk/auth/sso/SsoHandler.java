// Stand-in for com.sina.weibo.sdk.auth.sso.SsoHandler of the Weibo SDK 4.x (not served here):
// without the Weibo app no authorization is ever pending, so a result carries nothing.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
