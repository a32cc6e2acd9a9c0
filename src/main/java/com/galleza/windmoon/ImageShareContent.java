/*
 * ShareContent that can also carry a ShareImage, set after construction; the three-argument
 * constructor passes content, url and platform unchanged to ShareContent.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

public class ImageShareContent extends ShareContent {

    private ShareImage image;

    public ImageShareContent() {
        super();
    }

    public ImageShareContent(String content, String url, String platform) {
        super(content, url, platform);
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }

}
