package com.galleza.windmoon;

/**
 * Rewrites web page URLs to the current H5 host: {@link HostManager#reconstructH5Url}.
 */
public class UrlProcessor {
    private static final UrlProcessor INSTANCE = new UrlProcessor();

    public static UrlProcessor getInstance() {
        return INSTANCE;
    }

    public String processUrl(String url) {
        return HostManager.getInstance().reconstructH5Url(url);
    }
}
