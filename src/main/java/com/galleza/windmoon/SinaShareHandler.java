package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * The Weibo share that SinaAssistActivity hosts: sends the share's text (title, content and link)
 * to the Weibo app and reports Weibo's answer to the callback as 200 (sent), 201 (cancelled) or
 * 202 (failed); without the Weibo app the share fails at once.
 */
public class SinaShareHandler {
    private final SinaConfig config;
    private final ShareCallbacks.ShareCallback callback;
    private WeiboShareHelper weiboShare;

    public SinaShareHandler(Activity activity, SinaConfig config, ShareCallbacks.ShareCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void start(Activity activity, Bundle savedInstanceState) {
        WbSdk.install(activity, new AuthInfo(activity, config.appKey, config.redirectUrl, config.scope));
        weiboShare = new WeiboShareHelper(activity);
        weiboShare.registerApp();
    }

    public void share(ShareParams params) {
        if (!weiboShare.isWeiboInstalled()) {
            callback.notifyFailure(ShareTarget.SINA, 202,
                    new ShareException("weibo not installed"));
            return;
        }
        TextObject text = new TextObject();
        text.text = TextUtils.isEmpty(params.url)
                ? params.title + " " + params.content
                : params.title + " " + params.content + " " + params.url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = text;
        weiboShare.shareMessage(message, false);
    }

    /** The Weibo app's answer arrives with the intent; it reaches the host's callbacks. */
    public void handleIntent(Activity activity, Intent intent) {
        if (activity instanceof WeiboShareHandler.ResponseCallback) {
            weiboShare.handleShareResult(intent, (WeiboShareHandler.ResponseCallback) activity);
        }
    }

    /** Weibo answers through the new intent (handleIntent), so an activity result carries nothing more. */
    public void handleResult(int requestCode, int resultCode, Intent intent) {
    }

    public void respond(ResponseMessage response) {
        if (response.errCode == 0) {
            callback.notifySuccess(ShareTarget.SINA);
        } else if (response.errCode == 1) {
            callback.notifyFailure(ShareTarget.SINA, 201, null);
        } else {
            callback.notifyFailure(ShareTarget.SINA, 202, new ShareException(response.errMsg));
        }
    }
}
