// Stand-in for com.sdk.mobile.manager.login.cucc.UiOauthManager of China Unicom's 2.x login SDK (com.sdk, not served here): answers as a phone
// without a China Unicom data connection, so every login fails at once.
package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class UiOauthManager {
    private static final int CODE_FAILED = 1;
    private static final int STATUS_NOT_AVAILABLE = 302002;
    private static final UiOauthManager INSTANCE = new UiOauthManager();

    public static UiOauthManager getInstance(Context context) {
        return INSTANCE;
    }

    public <T> void login(int loginType, CallBack<T> callback) {
        if (callback != null) callback.onFailed(CODE_FAILED, STATUS_NOT_AVAILABLE, "China Unicom login not available", "");
    }
}
