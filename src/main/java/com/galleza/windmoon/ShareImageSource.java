package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

/** Where a share content's picture comes from. */
public interface ShareImageSource {
    ShareImage getImage();
}
