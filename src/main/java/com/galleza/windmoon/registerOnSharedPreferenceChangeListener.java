/*
 * Shares a payload to WeChat. shareToWeChat drops a null payload and otherwise passes its fields
 * to sendShareWithImage. That method asks WeChatShareHelper whether sharing is possible, and
 * reports failure through a toast and a UI message. On success it loads the image asynchronously,
 * then builds a ShareContent in the callback and hands it to the helper. Every return path calls
 * exit after its matching enter.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 微信分享助手：加载图片后将内容分享到微信。
 */
public class registerOnSharedPreferenceChangeListener {

    /**
     * 分享到微信
     */
    public void shareToWeChat(Activity activity, SharePayload beautyPopInfo,
           ShareListener shareCallback) {
        removeOnDestinationChangedListener.enter(126);
        // A null payload returns at once: nothing is shared, no message is posted, and exit is
        // called before returning so the enter stays paired.
        if (beautyPopInfo == null) {
            removeOnDestinationChangedListener.exit(126);
            return;
        }
        // Argument order: subtitle becomes the description, summary the content,
        // targetUrl the URL, title the title and imageUrl the thumbnail.
        sendShareWithImage(activity, beautyPopInfo.subtitle, beautyPopInfo.summary, beautyPopInfo.targetUrl, beautyPopInfo.title, beautyPopInfo.imageUrl);
        removeOnDestinationChangedListener.exit(126);
    }

    private void sendShareWithImage(final Activity context, final String description, final String content, final String url, String title, String imageUrl) {
        removeOnDestinationChangedListener.enter(127);
        // Only -1 and 0 count as failures here; any other result falls into default and goes on to
        // load the image.
        switch (WeChatShareHelper.checkApiSupport()) {
            // Both failure cases show the same toast but post different message text, so a
            // listener on the message center can tell the two apart.
            case -1:
                ToastHelper.postToast(getWidthMode.getString(com.galleza.soulmatch.R.string.share_not_install_tip));
                UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "微信不支持此操作");
                removeOnDestinationChangedListener.exit(127);
                return;
            case 0: {
                ToastHelper.postToast(getWidthMode.getString(com.galleza.soulmatch.R.string.share_not_install_tip));
                UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "微信没有安装");
                removeOnDestinationChangedListener.exit(127);
                return;
            }
            default: {
                // The anonymous callback reads these copies; title is not declared final, and the
                // copies give the callback final values to capture.
                final String titleStr = title;
                final String urlStr = url;
                final String contentStr = content;
                final String handleMessageStr = description;
                // The image is loaded as a 100 by 100 thumbnail. Sharing happens later in the
                // callback, so exit(127) runs before share does.
                BitmapUtils.loadBitmapFromUrlResized(imageUrl, 100, 100, new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        removeOnDestinationChangedListener.enter(124);
                        ShareContent shareContent = new ShareContent();
                        shareContent.content = contentStr;
                        shareContent.description = handleMessageStr;
                        shareContent.thumbnail = bitmap;
                        shareContent.url = urlStr;
                        shareContent.title = titleStr;
                        shareContent.thumbnail = bitmap;
                        // The helper instance is fetched with the same activity that was passed
                        // into sendShareWithImage.
                        WeChatShareHelper.getInstance(context).share(context, shareContent, 1, 0);
                        removeOnDestinationChangedListener.exit(124);
                    }
                });
                removeOnDestinationChangedListener.exit(127);
            }
        }


    }
}
