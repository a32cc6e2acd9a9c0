package com.galleza.windmoon;

import android.text.TextUtils;

public class UrlUtils {

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Puts a path such as /api/user/info behind the current app host; a full URL stays as it is.
     */
    public static String buildUrl(String url) {
        if (isHttpUrl(url)) {
            return url;
        }
        return HostManager.getInstance().getAppHost() + url;
    }
}
