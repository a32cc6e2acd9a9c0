// Stand-in for the renamed cn.jpush.android.image.ImageResult of the JPush SDK (cn.jiguang.sdk:jpush, not served here).
package cn.jpush.android.image;

import android.graphics.Bitmap;

public class ImageResult {
    private final int code;

    ImageResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return 0;
    }

    public Object getData() {
        return null;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
