/*
 * Shares content to the WEIXIN target through BaseWeixinShareHandler. It supplies that target and
 * a scene value of 0, and share only wraps the inherited call with tracing.
 */
package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;

public class WeixinShareHandler extends BaseWeixinShareHandler {

    public WeixinShareHandler(Activity activity, ShareListener shareListener) {
        super(activity, shareListener);
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.WEIXIN;
    }

    @Override
    public void share(ShareContent param) throws ShareException {
        Tracer.enter(90399);
        super.share(param);
        Tracer.exit(90399);
    }

    @Override
    int getScene() {
        return 0;
    }

}
