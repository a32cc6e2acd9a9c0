package com.galleza.windmoon;

import android.os.Bundle;

/**
 * Posted on EventDispatcher when WeChat answers a login request: action "get_weixin_code", and
 * the answer's bundle (holding "_wxapi_sendauth_resp_token"), or null when login failed or was
 * cancelled.
 */
public class WeixinCodeEvent {
    public final String action;
    public final Bundle bundle;

    public WeixinCodeEvent(String action, Bundle bundle) {
        this.action = action;
        this.bundle = bundle;
    }
}
