/*
 * Shares a web page link to WeChat chat or timeline, or answers a request that came from WeChat,
 * through a lazily created singleton that builds the static SDK API object. share crops the
 * thumbnail and then calls shareInternal. shareInternal checks the content and the SDK status from
 * checkApiSupport, turning failure codes into a toast and a UI message. It then builds a webpage
 * media message and either sends a share request or sends a response whose transaction id is read
 * from the static extras.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatShareHelper {
    private static WeChatShareHelper instance;
    private Context context;
    /**
     * The API is static so checkApiSupport can use it without an instance. It stays null until the
     * first getInstance call, which checkApiSupport reports as 2.
     */
    private static IWXAPI api;
    /**
     * Holds the last scene passed to share: 1 means timeline, and any other value means chat.
     */
    public int scene = 0;
    /**
     * Holds the Bundle of an incoming WeChat request. getTransactionId reads it when action 0
     * answers that request, so it must be set before such a share.
     */
    public static Bundle extras;

    private WeChatShareHelper(Context context) {
        MethodTracer.enter(100107);
        // The application context is used here, and contexts passed to later getInstance calls are
        // ignored.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAccount.getAppId());
        this.context = AppContext.getContext();
        MethodTracer.exit(100107);
    }

    public static WeChatShareHelper getInstance(Context context) {
        MethodTracer.enter(100108);
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }
        WeChatShareHelper y = instance;
        MethodTracer.exit(100108);
        return y;
    }

    public void share(Context context, ShareContent shareContent, int action, int wechatTimeLineOrFriends) {
        MethodTracer.enter(100109);
        scene = wechatTimeLineOrFriends;
        // A failed crop is only logged and the original thumbnail is kept. A null shareContent
        // also throws inside this try, so shareInternal's null check still runs.
        try {
            shareContent.thumbnail = BitmapUtils.cropToSquare(context, shareContent.thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status code returned by shareInternal is discarded.
        shareInternal(shareContent, action, wechatTimeLineOrFriends);
        MethodTracer.exit(100109);
    }

    private int shareInternal(ShareContent shareContent, int action, int wechatTimeLineOrFriends) {
        MethodTracer.enter(100110);
        if (shareContent == null) {
            ToastHelper.postToast(AppContext.getString(com.quavatro.ingkee.common.R.string.share_content_empty));
            UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "分享内容为空");
            MethodTracer.exit(100110);
            return 0;
        }
        int wxStatus = checkApiSupport();
        // Every status other than -1, 2 and 0 falls through to building the message; otherwise
        // checkApiSupport returns only 1.
        switch (wxStatus) {
            case -1:
                ToastHelper.postToast(AppContext.getString(com.quavatro.ingkee.common.R.string.share_not_install_tip));
                UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "不支持此操作");
                MethodTracer.exit(100110);
                return -1;
            case 2:
                ToastHelper.postToast(AppContext.getString(com.quavatro.ingkee.common.R.string.share_wx_check_failure));
                UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "检测失败");
                MethodTracer.exit(100110);
                return 2;
            case 0:
                try {
                    ToastHelper.postToast(AppContext.getString(com.quavatro.ingkee.common.R.string.share_not_install_tip));
                    UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "没有安装");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MethodTracer.exit(100110);
                return 0;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        // Timeline shares use content as the title, while chat shares use subtitle as the title
        // and content as the description.
        message.title = wechatTimeLineOrFriends == 1 ? shareContent.content : shareContent.subtitle;
        message.description = shareContent.content;
        Bitmap bitmap = shareContent.thumbnail;

        // With no thumbnail, the launcher icon is loaded at 150x150; a given thumbnail is scaled
        // to 180x180.
        message.setThumbImage(bitmap == null ? BitmapUtils.loadBitmap(context, com.quavatro.ingkee.common.R.drawable.ic_launcher, 150, 150) : BitmapUtils.scaleBitmap(bitmap, 180, 180));
        // Actions other than 1 and 0 build the message but send nothing.
        switch (action) {
            case 1://分享action
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransactionId("duomi");
                req.message = message;
                req.scene = wechatTimeLineOrFriends == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                break;
            case 0://请求action
                GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
                resp.transaction = getTransactionId();
                resp.message = message;
                api.sendResp(resp);
                break;
        }
        MethodTracer.exit(100110);
        return 0;
    }

    /**
     * @return – 0 - 未安装微信
     * – 1 - 支持当前操作
     * – -1 - 不支持此操作
     * – 2 - 检测失败
     */
    public static int checkApiSupport() {
        MethodTracer.enter(100112);
        if (api == null) {
            MethodTracer.exit(100112);
            return 2;
        }
        if (!api.isWXAppInstalled()) {
            MethodTracer.exit(100112);
            return 0;
        }
        // An installed WeChat whose supported API level is below this threshold yields -1.
        if (api.getWXAppSupportAPI() < 553779201) {
            MethodTracer.exit(100112);
            return -1;
        }

        // Registration is attempted on every check, and its outcome does not change the returned
        // 1.
        if (!api.registerApp(WXAccount.getAppId())) {
            MethodTracer.exit(100112);
            return 1;
        }
        MethodTracer.exit(100112);
        return 1;
    }

    public static String buildTransactionId(String type) {
        MethodTracer.enter(100113);
        // For example, type "duomi" at 123 ms gives "duomi123", while a null type gives just
        // "123".
        String buildTransactionId = type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
        MethodTracer.exit(100113);
        return buildTransactionId;
    }

    private String getTransactionId() {
        MethodTracer.enter(100114);
        // The transaction id is taken from the request rebuilt from extras, so the response pairs
        // with that request.
        GetMessageFromWX.Req getMessageReq = new GetMessageFromWX.Req(extras);
        String transactionId = getMessageReq.transaction;
        MethodTracer.exit(100114);
        return transactionId;
    }

}
