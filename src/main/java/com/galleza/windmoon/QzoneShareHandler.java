/*
 * Shares content to QZone through the Tencent SDK, building on the QQ share helper it extends.
 * Each typed shareAs method picks an optional image and hands off to buildAndShare. That method
 * checks the title and url, packs them with the summary and at most one image location into a
 * Bundle, and passes it to shareToQq. The doShare override sends such a Bundle with shareToQzone
 * instead of a QQ share. onActivityResult passes results for the QZone request code on to the
 * Tencent SDK. Each method is wrapped in a begin/end pair of MethodTracer calls with the same id.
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

import java.util.ArrayList;

// 分享到 QZone
public class QzoneShareHandler extends QqShareHelper {

    @Override
    public void share(ShareContent target) throws ShareException {
        MethodTracer.begin(104575);
        // All sharing work happens in the superclass; this override only adds the tracing around
        // it.
        super.share(target);
        MethodTracer.end(104575);
    }

    public QzoneShareHandler(Activity activity, ShareListener onShareCompleteListener) {
        super(activity, onShareCompleteListener);
    }

    @Override
    public void onActivityResult(Activity activity,
                                 int requestCode,
                                 int resultCode,
                                 Intent data,
                                 final ShareListener onShareCompleteListener) {
        MethodTracer.begin(104567);
        // The superclass handles every result first, and the QZone-specific handling below runs
        // after it only for the matching request code.
        super.onActivityResult(activity, requestCode, resultCode, data, onShareCompleteListener);
        // request code of a QZone share
        if (requestCode == 10104) {
            // Every result with this code goes to the SDK, and handleResultData is also called
            // only when the result is RESULT_OK.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener2);
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, listener2);
            }
        }
        MethodTracer.end(104567);
    }

    @Override
    protected void shareAsWebpage(WebpageShareContent target) throws ShareException {
        MethodTracer.begin(104568);
        // Webpage shares pass no image, so the imageUrl list is sent empty.
        buildAndShare(target, null);
        MethodTracer.end(104568);
    }

    @Override
    protected void shareAsVideo(VideoShareContent target) throws ShareException {
        MethodTracer.begin(104569);
        buildAndShare(target, target.getImage());
        MethodTracer.end(104569);
    }

    @Override
    protected void shareAsMusic(MusicShareContent target) throws ShareException {
        MethodTracer.begin(104570);
        buildAndShare(target, target.getImage());
        MethodTracer.end(104570);
    }

    @Override
    protected void shareAsImage(ImageShareContent target) throws ShareException {
        MethodTracer.begin(104571);
        buildAndShare(target, target.getImage());
        MethodTracer.end(104571);
    }

    @Override
    protected void shareAsMiniProgram(MiniProgramShareContent target) throws ShareException {
        MethodTracer.begin(104572);
        // Mini-program content supplies its picture through getShareImage rather than getImage.
        buildAndShare(target, target.getShareImage());
        MethodTracer.end(104572);
    }

    private void buildAndShare(ShareContent target,
                               final ShareImage shareImage) throws ShareException {
        MethodTracer.begin(104573);
        // Title and target url are required; the tracer is ended before throwing so begin and end
        // stay paired.
        if (TextUtils.isEmpty(target.title)
                || TextUtils.isEmpty(target.url)) {
            ShareException shareException = new ShareException(
                    "Title or target url is empty or illegal",
                    -235);
            MethodTracer.end(104573);
            throw shareException;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", target.title);
        // The summary is not checked above, so it may be null or empty.
        params.putString("summary", target.content);
        params.putString("targetUrl", target.url);
        // At most one entry is added. A network URL is preferred over a local path, and an image
        // that is null or neither kind leaves the list empty.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (shareImage != null) {
            if (shareImage.isNetImage()) {
                imageUrls.add(shareImage.getNetImageUrl());
            } else if (shareImage.isLocalImage()) {
                imageUrls.add(shareImage.getLocalImagePath());
            }
        }
        params.putStringArrayList("imageUrl", imageUrls);
        // getContext() must return an Activity here, or the cast throws a ClassCastException.
        shareToQq((Activity) getContext(), params);
        MethodTracer.end(104573);
    }

    @Override
    protected void doShare(Activity activity, Tencent tencent, Bundle params, IUiListener iUiListener) {
        MethodTracer.begin(104574);
        // The listener passed in receives the SDK's callbacks for this QZone share.
        tencent.shareToQzone(activity, params, iUiListener);
        MethodTracer.end(104574);
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.QZONE;
    }
}
