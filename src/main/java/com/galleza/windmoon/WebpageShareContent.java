package com.galleza.windmoon;

/** A link share: title, summary (content) and the page url, with an optional picture. */
public class WebpageShareContent extends ShareContent {

    public WebpageShareContent(String title, String content, String url) {
        super(title, content, url);
    }
}
