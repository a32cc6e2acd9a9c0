package com.galleza.windmoon;

import android.app.Activity;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/** 复制: puts the share's text (e.g. an invite code) on the clipboard, as copy-link does the url. */
public class CopyShareHandler extends CopyLinkShareHandler {

    public CopyShareHandler(Activity activity, ShareListener listener) {
        super(activity, listener);
    }

    @Override
    String textOf(ShareContent content) {
        return content.content;
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.COPY;
    }
}
