package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavatro.tenon.login.ui.PhoneLoginActivity;

/**
 * "bindPhone": opens the phone page as the page's authentication (JS_AUTHENTICATION); its result
 * comes back to the page as bindPhoneResult.
 */
public class BindPhoneHandler extends JsActionHandler {

    public BindPhoneHandler(String json, JsListener callback) {
        super(json, callback);
    }

    @Override
    public void refreshAlipayState() {
    }

    @Override
    public void reportAlipayState() {
        Context context = callback instanceof Activity ? (Activity) callback : AppContextHolder.getContext();
        Intent intent = new Intent(context, PhoneLoginActivity.class).putExtra("FROM_PHONE_LOGIN", "JS_AUTHENTICATION");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
