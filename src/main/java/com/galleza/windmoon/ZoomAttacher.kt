package com.galleza.windmoon

import android.graphics.RectF
import android.view.View
import android.widget.ImageView

/**
 * The zoom state of an image view as its tap listener reads and steps it: the image's displayed
 * bounds, its current and step scales, and the tap listeners of the view and the photo.
 */
interface ZoomAttacher {
    val imageView: ImageView?
    val viewTapListener: ViewTapListener?
    val photoTapListener: PhotoTapListener?
    val displayRect: RectF?
    val scale: Float
    val minimumScale: Float
    val mediumScale: Float
    val maximumScale: Float

    /** Zooms to [scale] around the focal point, animated when [animate]. */
    fun setScale(scale: Float, focalX: Float, focalY: Float, animate: Boolean)
}

/** A tap on a zoomable photo, at view coordinates. */
interface PhotoTapListener {
    fun onPhotoTap(view: View, x: Float, y: Float)
}

/** What the scale gesture handler reports: drags, flings, scale steps and the end of a scale. */
interface GestureCallback {
    fun onDrag(dx: Float, dy: Float)
    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)
    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)
    fun onScaleEnd()
}

/** The application context, under the name the download database takes it by. */
typealias ContextProvider = GlobalContext
