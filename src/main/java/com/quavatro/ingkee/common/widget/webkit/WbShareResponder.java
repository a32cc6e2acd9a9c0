package com.quavatro.ingkee.common.widget.webkit;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.AppEnv;
import com.galleza.windmoon.ToastHelper;

/** Tells the web page how its Weibo share ended, and the user as well. */
final class WbShareResponder {
    private WbShareResponder() {
    }

    static void respondSuccess(InKeWebActivity activity) {
        activity.callbackH5ShareResult(true);
        ToastHelper.postToast(AppEnv.getString(R.string.share_success));
    }

    static void respondCancel(InKeWebActivity activity) {
        activity.callbackH5ShareResult(false);
        ToastHelper.postToast(AppEnv.getString(R.string.share_cancel));
    }

    static void respondFail(InKeWebActivity activity) {
        activity.callbackH5ShareResult(false);
        ToastHelper.postToast(AppEnv.getString(R.string.share_failure));
    }
}
