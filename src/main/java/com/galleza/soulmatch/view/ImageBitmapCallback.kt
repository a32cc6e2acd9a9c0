/*
 * Receives a bitmap from BitmapUtils and shows it in the held image view; a null bitmap leaves
 * whatever the view already displays.
 */
package com.galleza.soulmatch.view

import android.graphics.Bitmap
import android.widget.ImageView
import com.galleza.windmoon.BitmapUtils
import com.galleza.windmoon.MethodTrace

internal class ImageBitmapCallback(
    private val imageView: ImageView
) : BitmapUtils.BitmapCallback {

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        MethodTrace.enter(5462)
        bitmap?.let {
            imageView.setImageBitmap(it)
        }
        MethodTrace.exit(5462)
    }
}
