package com.galleza.windmoon;

import com.sina.weibo.sdk.share.WbShareCallback;

/** The Weibo share answers a screen takes: the SDK's share results and its raw answer. */
public final class WeiboShareHandler {
    private WeiboShareHandler() {
    }

    public interface ResponseCallback extends WbShareCallback {
        void onResponse(ResponseMessage response);
    }
}
