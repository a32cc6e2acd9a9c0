package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * 生成图片: the picture the caller generated for the share (its image) is kept in the device's
 * pictures, as a saved picture is.
 */
public class GeneratePicShareHandler extends SavePicShare {

    public GeneratePicShareHandler(Activity activity, ShareListener listener) {
        super(activity, listener);
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.GENERATE_PIC;
    }
}
