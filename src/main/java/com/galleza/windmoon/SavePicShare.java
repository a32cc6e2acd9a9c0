package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * <p>
 * 保存图片<br/>
 */
public class SavePicShare extends BaseShare {

    public SavePicShare(Activity activity, ShareContent shareContent) {
        super(activity, shareContent);
    }

    /**
     * Always available, with no check on the device or on installed apps.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.SAVE_PIC;
    }

    /**
     * Adds only tracing; the base class does all the sharing work.
     */
    @Override
    public void share(ShareCallback shareCallback) {
        MethodTracer.enter(100084);
        super.share(shareCallback);
        MethodTracer.exit(100084);
    }
}
