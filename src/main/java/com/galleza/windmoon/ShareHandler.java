/*
 * Callback contract for sharing a typed item, a plain link, an image or video URL, or a link with
 * options.
 */
package com.galleza.windmoon;

import android.content.Context;

public interface ShareHandler {

    void onShare(Context ctx, String type, String extra);

    void onShareLink(Context ctx, String link);

    void onShareWithImage(Context ctx, String type, String url, boolean isVideo);

    void onShareWithOptions(Context ctx, String link, Boolean showFriendCircle, String cardUrl);
}
