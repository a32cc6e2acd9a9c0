// Stand-in for com.unicom.xiaowo.account.shield.UniAccountHelper of China Unicom's account-shield login SDK (com.unicom.xiaowo.account.shield, not served here): answers as a phone
// without a China Unicom data connection, so every login reports that the data network is off.
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAccountHelper {
    private static final int CODE_NO_MOBILE_DATA = 10004;
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void login(int loginType, ResultListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NO_MOBILE_DATA);
            result.put("resultMsg", "mobile data network not available");
        } catch (JSONException ignored) {
        }
        if (listener != null) listener.onResult(result.toString());
    }
}
