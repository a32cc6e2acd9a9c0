// Stand-in for the renamed cn.jiguang.verifysdk.login.CMLoginHelper of the JVerification SDK (cn.jiguang.sdk:jverification, not served here) (its China Mobile
// channel): answers as a phone without a China Mobile data connection, result code 200010.
package cn.jiguang.verifysdk.login;

import android.content.Context;

import cn.jiguang.verifysdk.carrier.auth.impl.cm.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CMLoginHelper {
    private static final int CODE_NO_SIM = 200010;

    public static void preLogin(Context context, String appId, String appKey, ResultCallback callback) {
        notAvailable(callback);
    }

    public static void loginAuth(Context context, String appId, String appKey, ResultCallback callback) {
        notAvailable(callback);
    }

    public static void requestLoginToken(Context context, ResultCallback callback) {
        notAvailable(callback);
    }

    private static void notAvailable(ResultCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", String.valueOf(CODE_NO_SIM));
            result.put("desc", "China Mobile login not available");
        } catch (JSONException ignored) {
        }
        if (callback != null) callback.onResult(false, CODE_NO_SIM, result);
    }
}
