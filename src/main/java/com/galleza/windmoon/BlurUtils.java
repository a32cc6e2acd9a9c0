/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur and returns the same bitmap object.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    private static final int DEFAULT_BLUR_RADIUS = 20;
    private static final int MAX_BLUR_RADIUS = 25;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        Tracer.enter(92508);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25. Any other value becomes 20: 0 and 30
        // both blur with 20, while 25 is kept.
        if (radius <= 0 || radius > MAX_BLUR_RADIUS)
            radius = DEFAULT_BLUR_RADIUS;
        RenderScript renderScript = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            // The bitmap is the input and output is an allocation of the same type. The result is
            // copied back over the input pixels.
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 means four 8-bit channels per pixel.
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
            Tracer.exit(92508);
        }
        return bitmap;
    }
}
