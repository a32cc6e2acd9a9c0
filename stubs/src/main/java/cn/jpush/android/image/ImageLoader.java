// Stand-in for the renamed cn.jpush.android.image.ImageLoader of the JPush SDK (cn.jiguang.sdk:jpush, not served here): JPush's image loader is
// not here, so every load answers a failure code and callers fall back to the app icon.
package cn.jpush.android.image;

import android.content.Context;

public class ImageLoader {
    private static final int CODE_FAILED = -1;

    public static ImageResult load(Context context, String url) {
        return new ImageResult(CODE_FAILED);
    }
}
