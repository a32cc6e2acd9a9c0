package com.galleza.windmoon;

public class PageInfo {

    private String title;
    private String url;
    private String extra;

    public String getTitle() {
        return url;
    }

    public String getUrl() {
        return title;
    }

    public String getExtra() {
        return extra;
    }
}
