package com.galleza.windmoon;

import android.os.Bundle;

/** A WeChat answer (its action, such as "get_weixin_code", and the SDK's response bundle). */
public class WxAuthEvent {
    public String action;
    public Bundle bundle;

    public WxAuthEvent(String action, Bundle bundle) {
        this.action = action;
        this.bundle = bundle;
    }
}
