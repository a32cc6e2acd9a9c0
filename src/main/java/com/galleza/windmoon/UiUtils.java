/*
 * Static shortcuts that forward to existing helpers: dp conversion with or without a context, an
 * avatar loader given 0f as its last argument, and text ellipsizing with a chosen suffix.
 */
package com.galleza.windmoon;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

/** UiStyleUtils plus dp, avatar and text-length helpers. */
public class UiUtils extends UiStyleUtils {

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(int dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static void avatar(SimpleDraweeView view, String url, int gender, boolean circle) {
        ImageExtensionsKt.avatar(view, url, gender, circle, 0f);
    }

    public static String ellipsize(String text, int max, String suffix) {
        return TextExtensionsKt.ellipsize(text, max, suffix);
    }
}
