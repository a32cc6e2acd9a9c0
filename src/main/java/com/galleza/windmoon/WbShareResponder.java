/*
 * Reports each share result to the page through callbackH5ShareResult, with true only for success,
 * then posts the matching toast. Cancel and failure send the page the same false and differ only
 * in their toast.
 */
package com.galleza.windmoon;

import com.galleza.soulmatch.R;
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;

/** Tells the web page how its Weibo share ended, and the user as well. */
public final class WbShareResponder {
    private WbShareResponder() {
    }

    public static void respondSuccess(InKeWebActivity activity) {
        activity.callbackH5ShareResult(true);
        ToastHelper.postToast(AppEnv.getString(R.string.share_success));
    }

    public static void respondCancel(InKeWebActivity activity) {
        activity.callbackH5ShareResult(false);
        ToastHelper.postToast(AppEnv.getString(R.string.share_cancel));
    }

    public static void respondFail(InKeWebActivity activity) {
        activity.callbackH5ShareResult(false);
        ToastHelper.postToast(AppEnv.getString(R.string.share_failure));
    }
}
