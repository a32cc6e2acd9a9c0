package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * 朋友圈分享: the WeChat share of the base class with the target WEIXIN_MONMENT and the scene value
 * 1 (moments).
 */
public class WeixinMomentsShareHandler extends BaseWeixinShareHandler {

    public WeixinMomentsShareHandler(Activity activity, ShareListener shareListener) {
        super(activity, shareListener);
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.WEIXIN_MONMENT;
    }

    @Override
    int getScene() {
        return 1;
    }
}
