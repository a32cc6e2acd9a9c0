package com.galleza.windmoon;

/** A page's "openlink" request: the url to open, in the app's web page or in the browser. */
public class OpenLinkModel {
    public PayloadData data;

    public static class PayloadData {
        public String url;
        public boolean openInBrowser;
    }
}
