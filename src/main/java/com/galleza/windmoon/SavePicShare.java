/*
 * Share target that saves the shared image to the device and reports the result to the listener.
 * share first runs the base share. It then hands the content to shareHelper.compressThen, whose
 * callback reads the image's local path and saves it through ImageUtils. The target reports itself
 * as available in every case.
 */
package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

/**
 * <p>
 * 保存图片<br/>
 * Adds the share's picture to the device's pictures; a network picture is downloaded first.
 */
public class SavePicShare extends ShareController {

    public SavePicShare(Activity activity, ShareListener listener) {
        super(activity, listener);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.SAVE_PIC;
    }

    @Override
    public void share(final ShareContent shareContent) throws ShareException {
        MethodTracer.enter(100084);
        // The base share runs before compressThen, so a ShareException it throws ends the call
        // before any compressing or saving starts.
        super.share(shareContent);
        shareHelper.compressThen(shareContent, new Runnable() {
            @Override
            public void run() {
                ShareImage image = shareContent.getImage();
                ShareListener listener = getShareCallback();
                // A missing image or a missing local path ends with error code -235 and nothing is
                // saved. The listener may be null, so each callback is guarded.
                if (image == null || image.getLocalImagePath() == null) {
                    if (listener != null) {
                        listener.onError(getShareTarget(), -235, new ShareException("No picture to save", -235));
                    }
                    return;
                }
                // Success with code 200 is reported right after the save call returns.
                ImageUtils.INSTANCE.saveImageFromPath(getContext(), image.getLocalImagePath());
                if (listener != null) {
                    listener.onSuccess(getShareTarget(), 200);
                }
            }
        });
        MethodTracer.exit(100084);
    }
}
