/*
 * Reacts to the result of an account-switch report. A non-empty message is taken as the new
 * current account and pushed to the floating window, and only after that is the stored listener
 * told that the game account changed.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.text.TextUtils;

/**
 * <code>AccountSwitchCallback</code>
 * <p>
 * 监听账号切换上报的回调
 */
public class AccountSwitchCallback implements AccountSwitchReporter.ResultCallback {

    private Context context;
    private SwitchAccountListener listener;

    public AccountSwitchCallback(Context context, SwitchAccountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String msg) {
        MethodTrace.enter(44172);
        // The result code is ignored and only the message decides, so a null or empty message
        // makes the whole call do nothing.
        if (!TextUtils.isEmpty(msg)) {
            FloatWindowManager.getInstance().updateCurrentAccount(context, msg);
            SwitchAccountListener l = this.listener;
            if (l != null) {
                l.notifySwitchGameAccount();
                TagLogger.log("SwitchGameSubAcctHandler", "notify game switch account");
            }
        }
        MethodTrace.exit(44172);
    }
}
