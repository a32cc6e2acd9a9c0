/*
 * Shares a payload to WeChat. showSharePop unpacks the payload and passes its fields to share.
 * share checks WeChat API support and then loads a 100x100 thumbnail from the payload's target
 * URL. In the load callback it builds a ShareContent and hands it to WeChatShareHelper, and a null
 * payload stops before any of this.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.graphics.Bitmap;

public class NewBeautyTab {

    public void showSharePop(Activity mActivity, SharePayload tipPop, ShareListener bVariants) {
        MethodTracer.enter(121);
        if (tipPop == null) {
            MethodTracer.exit(121);
            return;
        }
        // The argument order puts subtitle into name and summary into content, and these become
        // ShareContent's subtitle and content.
        share(mActivity, tipPop.subtitle, tipPop.summary, tipPop.targetUrl, tipPop.title);
        MethodTracer.exit(121);
    }

    private void share(final Activity activity, final String name, final String content, final String url, final String title) {
        MethodTracer.enter(123);
        int shareType = WeChatShareHelper.checkApiSupport();
        // Both -1 and 0 show the same not-installed toast and return before any image is
        // requested.
        if (shareType == -1) {
            ToastHelper.postToast(ResourceHelper.getString3(com.galleza.soulmatch.R.string.share_not_install_tip));
            MethodTracer.exit(123);
            return;
        } else if (shareType == 0) {
            ToastHelper.postToast(ResourceHelper.getString3(com.galleza.soulmatch.R.string.share_not_install_tip));
            MethodTracer.exit(123);
            return;
        }
        // The thumbnail comes from the same URL that is shared. The share is sent only from this
        // callback, so nothing is shared unless the callback runs.
        BitmapUtils.loadBitmapFromUrlResized(url, 100, 100, new BitmapUtils.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                MethodTracer.enter(125);
                ShareContent shareContent = new ShareContent();
                shareContent.content = content;
                shareContent.subtitle = name;
                shareContent.thumbnail = bitmap;
                shareContent.url = url;
                shareContent.title = title;
                shareContent.thumbnail = bitmap;
                WeChatShareHelper.getInstance(activity).share(activity, shareContent, 1, 1);
                MethodTracer.exit(125);
            }
        });
        MethodTracer.exit(123);
    }
}
