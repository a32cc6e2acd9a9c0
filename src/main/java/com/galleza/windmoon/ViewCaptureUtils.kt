/*
 * Screen-height lookup and view capture into a bitmap over a background colour.
 */
package com.galleza.windmoon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewCaptureUtils {

    fun getScreenHeight(ctx: Context): Int {
        return ctx.resources.displayMetrics.heightPixels
    }

    fun captureView(contentView: View, color: Int): Bitmap {
        // Bitmap.createBitmap throws when the view is not laid out yet and width or height is
        // zero.
        val bitmap = Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        contentView.draw(Canvas(bitmap))
        return bitmap
    }
}
