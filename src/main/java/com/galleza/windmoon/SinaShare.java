/*
 * Shares content to the ShareTarget.SINA target. share lets the base controller run first, then
 * waits for shareHelper to prepare the picture and starts SinaAssistActivity with request code
 * 10233. onActivityResult reads extra_share_error_code from the returned intent and turns it into
 * the listener's success, error or cancel callback.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;
import com.quavatro.ingkee.base.share.core.thirdpartyentryui.SinaAssistActivity;

public class SinaShare extends ShareController {


    @Override
    protected boolean useApplicationContext() {
        return true;
    }

    public SinaShare(Activity context, ShareListener shareCallback) {
        super(context, shareCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareListener shareCallback) {
        // The base class handles the result before it is turned into a share callback here.
        super.onActivityResult(activity, requestCode, resultCode, data, shareCallback);
        // Nothing is reported when no intent came back or no listener is set.
        if (data != null && getShareCallback() != null) {
            // The -1 default for a missing extra matches no branch below, so such a result is
            // silently dropped, as is any code other than 200, 201 or 202.
            int errorCode = data.getIntExtra("extra_share_error_code", -1);
            if (errorCode == 200) {
                getShareCallback().onSuccess(ShareTarget.SINA, 200);
            } else if (errorCode == 202) {
                // Code 202 is reported as error -238 with a bare Exception that has no message.
                getShareCallback().onError(ShareTarget.SINA, -238, new Exception());
            } else if (errorCode == 201) {
                getShareCallback().onCancel(ShareTarget.SINA);
            }
        }

    }

    @Override
    public void share(final ShareContent content) throws ShareException {
        super.share(content);
        final Context context = getContext();
        // The share screen opens once the picture is ready: at once for a local one, after the
        // download for a network one.
        shareHelper.compressThen(content, new Runnable() {
            @Override
            public void run() {
                // Runs as the compressThen callback, so the share screen only starts once the
                // picture is ready.
                SinaAssistActivity.startShare((Activity) context, content, 10233);
            }
        });
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.SINA;
    }

}
