/*
 * Share parameters whose image and text are read from a ShareContentProvider at each call; with no
 * provider set, both getters return null.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

public class ShareItemHolder extends ShareParams {
    private ShareContentProvider provider;

    public ShareContentProvider getProvider() {
        return provider;
    }

    public ShareImage getShareImage() {
        MethodTrace.enter(94467);
        ShareImage show = provider == null ? null : provider.getImage();
        MethodTrace.exit(94467);
        return show;
    }

    public String getShareText() {
        MethodTrace.enter(94468);
        String text = provider == null ? null : provider.getText();
        MethodTrace.exit(94468);
        return text;
    }
}
