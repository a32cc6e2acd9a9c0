// Stand-in for com.webank.facelight.tools.ImageBlur of the WeBank cloud face-verification SDK (not served here): no blur is rendered here; the
// picture is returned as it is.
package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageBlur {
    public static Bitmap blur(Context context, Bitmap bitmap) {
        return bitmap;
    }
}
