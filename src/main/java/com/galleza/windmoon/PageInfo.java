/*
 * Exposes getters only for a page's title, url and extra strings; nothing in the class assigns
 * them.
 */
package com.galleza.windmoon;

public class PageInfo {

    private String title;
    private String url;
    private String extra;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }
}
