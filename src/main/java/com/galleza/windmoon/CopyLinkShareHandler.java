package com.galleza.windmoon;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/** 复制链接: puts the shared url on the clipboard; the share succeeds at once (code 200). */
public class CopyLinkShareHandler extends ShareController {

    public CopyLinkShareHandler(Activity activity, ShareListener listener) {
        super(activity, listener);
    }

    @Override
    public void share(ShareContent content) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", textOf(content)));
        if (getShareCallback() != null) {
            getShareCallback().onSuccess(getShareTarget(), 200);
        }
    }

    String textOf(ShareContent content) {
        return content.url;
    }

    /** Nothing to wait for, so the manager lets go of it right after share. */
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.COPY_LINK;
    }
}
