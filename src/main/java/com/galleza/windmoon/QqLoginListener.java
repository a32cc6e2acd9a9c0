/*
 * Receives QQ login results from the Tencent UI listener. Null or empty responses, errors and
 * cancels each post a localized toast. Only a non-empty JSON response reaches onAuthSuccess, which
 * is empty here, so a subclass must override it to act on the login data. Each callback pairs
 * MethodTrace enter and exit with its own id.
 */
package com.galleza.windmoon;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        MethodTrace.enter(98317);
        if (response == null) {
            Toasts.postToast(ResourceStrings.getString(com.quavatro.ingkee.common.R.string.login_fail_empty));
            // Exit is traced on every early return so enter and exit stay paired.
            MethodTrace.exit(98317);
            return;
        }
        // A response of any type other than JSONObject makes this cast throw ClassCastException.
        JSONObject jsonResponse = (JSONObject) response;
        // A JSON object with no keys is treated the same as a null response.
        if (jsonResponse.length() == 0) {
            Toasts.postToast(ResourceStrings.getString(com.quavatro.ingkee.common.R.string.login_fail_empty));
            MethodTrace.exit(98317);
            return;
        }
        onAuthSuccess(jsonResponse);
        MethodTrace.exit(98317);
    }

    @Override
    public void onError(UiError ui) {
        MethodTrace.enter(98507);
        Toasts.postToast(ResourceStrings.getString(com.quavatro.ingkee.common.R.string.login_fail));
        MethodTrace.exit(98507);
    }

    @Override
    public void onCancel() {
        MethodTrace.enter(98508);
        Toasts.postToast(ResourceStrings.getString(com.quavatro.ingkee.common.R.string.login_cancel));
        MethodTrace.exit(98508);
    }

    protected void onAuthSuccess(JSONObject response) {
    }
}
