/*
 * Declares one operation that applies a transform to an ImageView around a given centre point.
 */
package com.galleza.windmoon;

import android.widget.ImageView;

public interface  ImageTransformer {
    void applyImageTransform(ImageView imageView, float centerX, float centerY);
}
