package com.galleza.windmoon;

import android.text.TextUtils;

/**
 * Decides which URL keys a builder may resolve: a request without a key has no address.
 */
public class UrlFilter {

    public static boolean isBlocked(String urlKey) {
        return TextUtils.isEmpty(urlKey);
    }
}
