/*
 * Holds an image, title, text and url for sharing and only offers getters. This class never
 * assigns the fields, so they stay null here.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

public class ShareInfo {

    public ShareImage getImage() {
        return image;
    }

    private ShareImage image;
    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
