package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareException;

/**
 * WeChat share (friends or moments, by getScene): hands the content to WeChatShareHelper and
 * turns the result that the WeChat entry (or the helper itself) posts to UiMessageCenter as
 * message 50000 into this share's listener calls: 1 success, 2 cancel, anything else an error.
 */
public abstract class BaseWeixinShareHandler extends ShareController {
    private final ShareResultListener resultListener = new ShareResultListener() {
        @Override
        public void handleMessage(int msg, int code, int sendType, Object data) {
            UiMessageCenter.getInstance().unregister(50000, this);
            ShareListener listener = getShareCallback();
            if (listener == null) {
                return;
            }
            if (code == 1) {
                listener.onSuccess(getShareTarget(), 200);
            } else if (code == 2) {
                listener.onCancel(getShareTarget());
            } else {
                listener.onError(getShareTarget(), code, new ShareException(String.valueOf(data), code));
            }
        }
    };

    public BaseWeixinShareHandler(Activity activity, ShareListener shareListener) {
        super(activity, shareListener);
    }

    /** 0 a chat (session), 1 moments (timeline). */
    abstract int getScene();

    @Override
    public void share(ShareContent content) throws ShareException {
        super.share(content);
        UiMessageCenter.getInstance().register(50000, resultListener);
        WeChatShareHelper.getInstance(getContext()).share(getContext(), content, 1, getScene());
    }

    @Override
    public void release() {
        UiMessageCenter.getInstance().unregister(50000, resultListener);
        super.release();
    }
}
