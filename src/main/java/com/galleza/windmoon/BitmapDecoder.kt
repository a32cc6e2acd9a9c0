/*
 * Decodes a bitmap from a source of type T, which subclasses read in decodeBitmap, in RGB_565.
 * When a target size is given, it first reads only the bounds, then decodes again with a matching
 * sample size.
 */
package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory

abstract class BitmapDecoder<T> {

    fun decodeSampledBitmap(src: T, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options()
        // Only when both requested sizes are positive does this first pass read bounds alone;
        // otherwise the single decode below returns the full-size bitmap.
        options.inJustDecodeBounds = reqWidth > 0 && reqHeight > 0
        options.inPreferredConfig = Bitmap.Config.RGB_565
        var bitmap = decodeBitmap(src, options)
        if (!options.inJustDecodeBounds) {
            return bitmap
        }
        // The sample size comes from the outWidth and outHeight that the bounds pass filled in.
        options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        bitmap = decodeBitmap(src, options)
        return bitmap
    }

    abstract fun decodeBitmap(src: T, options: BitmapFactory.Options): Bitmap?
}
