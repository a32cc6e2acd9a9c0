/*
 * Joins a path to the HostManager app host, adding one slash only when the path lacks a leading
 * one, and logs the result.
 */
package com.galleza.windmoon;

public class UrlBuilder {

    public static String buildUrl(String path) {
        Trace.enter(102813);
        String url;
        // "feed" and "/feed" produce the same URL; a null path throws.
        if (path.startsWith("/")) {
            url = HostManager.getInstance().getAppHost() + path;
        } else {
            url = HostManager.getInstance().getAppHost() + "/" + path;
        }
        Logger.infoTagged("ApiUrlHelper", "get url from ApiUrlHelper url:" + url);
        Trace.exit(102813);
        return url;
    }

}
