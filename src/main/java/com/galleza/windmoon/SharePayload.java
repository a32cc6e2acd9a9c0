/*
 * Mutable holder for one share's content: title, main image, link, subtitle and summary, plus an
 * optional image list, share entries, tag and kind. Every field is public and unchecked, so any
 * may be null.
 */
package com.galleza.windmoon;

import java.util.ArrayList;
import java.util.List;

public class SharePayload {
    public String title;
    public String imageUrl;
    public String targetUrl;
    public String subtitle;
    public String summary;
    public ArrayList<String> imageUrls;
    public List<ShareResponse.ShareItem> shareItems;
    public String tag;
    public String kind;

    /**
     * Leaves every field null for callers to fill in directly.
     */
    public SharePayload() {
    }

    /**
     * Argument order is title, imageUrl, subtitle, targetUrl, summary. imageUrls, shareItems, tag
     * and kind stay null.
     */
    public SharePayload(String title, String imageUrl, String subtitle, String targetUrl, String summary) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.subtitle = subtitle;
        this.summary = summary;
    }

}
