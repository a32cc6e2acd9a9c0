/*
 * Classifies URL strings and Uri objects by their scheme. It reports whether a string is an http
 * or https link and whether a Uri uses the alipays or weixin scheme. Each check stands alone and
 * returns false for null or empty input instead of throwing.
 */
package com.galleza.windmoon;

import android.net.Uri;
import android.text.TextUtils;

public class UrlSchemes {
    public static String TAG = "soulmatch";

    public static boolean isHttpUrl(String str) {
        boolean isHttp = false;
        MethodTracer.begin(100120);
        // Null and empty strings return false before any parsing is done.
        if (TextUtils.isEmpty(str)) {
            MethodTracer.end(100120);
            return false;
        }
        try {
            String scheme = Uri.parse(str).getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                isHttp = true;
            }
            isHttp = !TextUtils.isEmpty(scheme) ? isHttp : false;
            MethodTracer.end(100120);
            return isHttp;
        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.end(100120);
            return false;
        }
    }

    public static boolean isAlipayUri(Uri uri) {
        MethodTracer.begin(100123);
        if (uri == null) {
            MethodTracer.end(100123);
            return false;
        }
        String scheme = uri.getScheme();
        // The scheme must be exactly "alipays"; a Uri with no scheme returns false.
        boolean isAlipay = (TextUtils.isEmpty(scheme) || !scheme.equals("alipays")) ? false : true;
        MethodTracer.end(100123);
        return isAlipay;
    }

    public static boolean isWeixinUri(Uri uri) {
        MethodTracer.begin(100124);
        if (uri == null) {
            MethodTracer.end(100124);
            return false;
        }
        String scheme = uri.getScheme();
        boolean isWeixin = (TextUtils.isEmpty(scheme) || !scheme.equals("weixin")) ? false : true;
        MethodTracer.end(100124);
        return isWeixin;
    }
}
