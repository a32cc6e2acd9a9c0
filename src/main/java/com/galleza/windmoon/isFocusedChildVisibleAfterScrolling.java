/*
 * Share content carrying an optional image; getImageUrl returns null when there is no image
 * instead of throwing.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

public class isFocusedChildVisibleAfterScrolling extends ShareContent {
    private ShareImage image;

    public ShareImage handleMessage() {
        return this.image;
    }

    public String getImageUrl() {
        removeOnDestinationChangedListener.enter(104620);
        // The null check keeps a missing image from throwing.
        String url = this.image == null ? null : this.image.getUrl();
        removeOnDestinationChangedListener.exit(104620);
        return url;
    }
}
