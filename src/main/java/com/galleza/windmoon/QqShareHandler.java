/*
 * Turns each kind of share content into the Bundle that the Tencent SDK's shareToQQ expects and
 * passes it to the inherited shareToQq. Webpage, video and mini-program shares build link params
 * through linkParams with req_type 1. Music does the same with req_type 2 and adds audio_url.
 * Image shares send only a local file path, with req_type 5. Invalid input throws ShareException
 * with code -235 before any params are passed on.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享到 QQ: a link (req_type 1, also for videos and mini programs), a song (req_type 2, with its
 * audio url) or a local picture alone (req_type 5).
 */
public class QqShareHandler extends QqShareHelper {

    public QqShareHandler(Activity activity, ShareListener listener) {
        super(activity, listener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 ShareListener listener) {
        super.onActivityResult(activity, requestCode, resultCode, data, listener);
        // request code of a QQ share
        if (requestCode == 10103) {
            // After the base class has handled the result, QQ share results are forwarded to the
            // Tencent SDK so that it can report the outcome to listener2.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener2);
        }
    }

    @Override
    protected void shareAsWebpage(WebpageShareContent target) throws ShareException {
        shareToQq((Activity) getContext(), linkParams(target, 1, target.getImage()));
    }

    @Override
    protected void shareAsVideo(VideoShareContent target) throws ShareException {
        shareToQq((Activity) getContext(), linkParams(target, 1, target.getImage()));
    }

    @Override
    protected void shareAsMusic(MusicShareContent target) throws ShareException {
        Bundle params = linkParams(target, 2, target.getImage());
        params.putString("audio_url", target.musicUrl);
        shareToQq((Activity) getContext(), params);
    }

    @Override
    protected void shareAsImage(ImageShareContent target) throws ShareException {
        ShareImage image = target.getImage();
        // A remote picture is refused, since this share type only takes a file on the device.
        if (image == null || !image.isLocalImage()) {
            throw new ShareException("Image is empty or not a local file", -235);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", image.getLocalImagePath());
        shareToQq((Activity) getContext(), params);
    }

    @Override
    protected void shareAsMiniProgram(MiniProgramShareContent target) throws ShareException {
        // A mini program is shared as a plain link, using its share image as the picture.
        shareToQq((Activity) getContext(), linkParams(target, 1, target.getShareImage()));
    }

    /** Title and target url are required; the picture is its url or local path, if any. */
    private Bundle linkParams(ShareContent target, int type, ShareImage image) throws ShareException {
        if (TextUtils.isEmpty(target.title) || TextUtils.isEmpty(target.url)) {
            throw new ShareException("Title or target url is empty or illegal", -235);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", type);
        params.putString("title", target.title);
        params.putString("summary", target.content);
        params.putString("targetUrl", target.url);
        // When the image has both a url and a local path, the url wins; with no image, no imageUrl
        // key is set. The summary may be null.
        if (image != null && image.getUrl() != null) {
            params.putString("imageUrl", image.getUrl());
        } else if (image != null && image.isLocalImage()) {
            params.putString("imageUrl", image.getLocalImagePath());
        }
        return params;
    }

    @Override
    protected void doShare(Activity activity, Tencent tencent, Bundle params, IUiListener listener) {
        // Sends the built params as a QQ share, and the listener gets the SDK's complete, error or
        // cancel callback.
        tencent.shareToQQ(activity, params, listener);
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.QQ;
    }
}
