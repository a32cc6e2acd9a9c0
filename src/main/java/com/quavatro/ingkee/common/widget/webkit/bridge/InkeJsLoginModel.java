package com.quavatro.ingkee.common.widget.webkit.bridge;

/** A page's login request: the page to load again once the user has logged in. */
public class InkeJsLoginModel {
    public Data data;

    public static class Data {
        public String url;
    }
}
