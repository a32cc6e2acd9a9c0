package com.jl.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The JLData SDK's picture helpers: a view that is not on screen drawn into a bitmap.
 */
public final class GalleryUtils {
    private GalleryUtils() {
    }

    /** Lays the view out at the given size in pixels and draws it into a new bitmap of that size. */
    public static Bitmap takeScreenshotForView(Context context, View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
