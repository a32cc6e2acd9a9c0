// Stand-in for com.cmic.sso.sdk.auth.AuthnHelper of China Mobile's SSO login SDK (com.cmic.sso.sdk, not served here): answers as a phone without a China
// Mobile data connection: login reports result code 200010 (no usable SIM/network) at once.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import cn.jiguang.verifysdk.carrier.auth.impl.cm.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static final String CODE_NO_SIM = "200010";
    private static final AuthnHelper INSTANCE = new AuthnHelper();

    public static AuthnHelper getInstance(Context context) {
        return INSTANCE;
    }

    public static void setDebugMode(boolean debug) {
    }

    public void delScrip() {
    }

    public JSONObject getNetworkType(Context context) {
        return new JSONObject();
    }

    public void loginAuth(String appId, String appKey, ResultCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NO_SIM);
            result.put("desc", "China Mobile login not available");
        } catch (JSONException ignored) {
        }
        if (callback != null) callback.onResult(false, Integer.parseInt(CODE_NO_SIM), result);
    }
}
