package com.galleza.windmoon

import android.graphics.BitmapFactory

internal object SampleSizeCalculator {
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        TraceServiceImpl.enter(78728)
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // A target of zero or less means no downsampling.
        if (reqHeight <= 0 || reqWidth <= 0) {
            TraceServiceImpl.exit(78728)
            return 1
        }

        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        TraceServiceImpl.exit(78728)
        return inSampleSize
    }

}
