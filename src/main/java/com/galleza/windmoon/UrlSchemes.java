package com.galleza.windmoon;

import android.net.Uri;
import android.text.TextUtils;

public class UrlSchemes {
    public static String TAG = "soulmatch";

    public static boolean isHttpUrl(String str) {
        boolean z = false;
        // Every return path ends the tracer section with the same id it began.
        MethodTracer.begin(100120);
        if (TextUtils.isEmpty(str)) {
            MethodTracer.end(100120);
            return false;
        }
        try {
            String scheme = Uri.parse(str).getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                z = true;
            }
            z = !TextUtils.isEmpty(scheme) ? z : false;
            MethodTracer.end(100120);
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.end(100120);
            return false;
        }
    }

    /**
     * True only when the scheme is exactly "alipays". A null uri or a missing scheme gives false.
     */
    public static boolean isAlipayUri(Uri uri) {
        MethodTracer.begin(100123);
        if (uri == null) {
            MethodTracer.end(100123);
            return false;
        }
        String scheme = uri.getScheme();
        boolean z = (TextUtils.isEmpty(scheme) || !scheme.equals("alipays")) ? false : true;
        MethodTracer.end(100123);
        return z;
    }

    /**
     * True only when the scheme is exactly "weixin". A null uri or a missing scheme gives false.
     */
    public static boolean isWeixinUri(Uri uri) {
        MethodTracer.begin(100124);
        if (uri == null) {
            MethodTracer.end(100124);
            return false;
        }
        String scheme = uri.getScheme();
        boolean z = (TextUtils.isEmpty(scheme) || !scheme.equals("weixin")) ? false : true;
        MethodTracer.end(100124);
        return z;
    }
}
