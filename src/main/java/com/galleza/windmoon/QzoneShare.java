/*
 * Shares a title, a summary, a target URL and one image to Qzone through the Tencent SDK. It then
 * passes the outcome to the listener and posts a matching toast.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QzoneShare {
    public void share(Activity activity, SharePayload payload, final ShareListener shareListener) {
        Trace.enter(130);
        // A null payload returns without any callback, so the listener never hears about it.
        if (payload == null) {
            Trace.exit(130);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", payload.title);
        bundle.putString("summary", payload.summary);
        bundle.putString("targetUrl", payload.targetUrl);
        // The image goes in as a one-element list, and a null imageUrl is still added.
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(payload.imageUrl);
        bundle.putStringArrayList("imageUrl", arrayList);
        // The SDK instance is built from the QQ app key and this activity, and it is logged out on
        // every call before the share request is sent.
        Tencent createInstance = Tencent.createInstance(QQAccount.getInstance().getAppKey(), activity);
        createInstance.logout(activity);
        createInstance.shareToQzone(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                Trace.enter(107);
                // Toasts are shown only when a listener is given, so without one every outcome is
                // silent.
                if (shareListener != null) {
                    shareListener.onSuccess(obj);
                    ToastHelper.postToast(AppGlobals.getString(com.galleza.soulmatch.R.string.share_success));
                }
                Trace.exit(107);
            }

            @Override
            public void onError(UiError uiError) {
                Trace.enter(109);
                if (shareListener != null) {
                    shareListener.onError(uiError.errorCode);
                    ToastHelper.postToast(AppGlobals.getString(com.galleza.soulmatch.R.string.share_failure));
                }
                Trace.exit(109);
            }

            @Override
            public void onCancel() {
                Trace.enter(110);
                if (shareListener != null) {
                    // A cancel is reported through the listener's onComplete, together with the
                    // cancel toast.
                    shareListener.onComplete();
                    ToastHelper.postToast(AppGlobals.getString(com.galleza.soulmatch.R.string.share_cancel));
                }
                Trace.exit(110);
            }
        });
        Trace.exit(130);
    }
}
