/*
 * Shares through Android's chooser: share builds an ACTION_SEND plain-text intent from the
 * content, starts the chooser on getContext(), and reports success to the callback as soon as the
 * chooser is started, not when an app is picked.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/** 系统分享: hands the title, text and link to the system's share chooser. */
public class SystemShareHandler extends ShareController {

    public SystemShareHandler(Activity activity, ShareListener listener) {
        super(activity, listener);
    }

    /** The chooser starts from the activity itself. */
    @Override
    protected boolean useApplicationContext() {
        return true;
    }

    @Override
    public void share(ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.title);
        // With a url the text is content, a space and the url; without one, content alone.
        send.putExtra(Intent.EXTRA_TEXT, content.url == null ? content.content : content.content + " " + content.url);
        getContext().startActivity(Intent.createChooser(send, content.title));
        if (getShareCallback() != null) {
            getShareCallback().onSuccess(getShareTarget(), 200);
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.SYSTEM;
    }
}
