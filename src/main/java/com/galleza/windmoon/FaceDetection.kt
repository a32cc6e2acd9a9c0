package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.FaceDetector

/**
 * Whether Android's face detector finds a face in the picture at [path]. The picture is first
 * turned by [rotation] quarter turns clockwise (a camera shot may lie on its side) and mirrored
 * when [mirror] is set. An unreadable picture has no face.
 */
fun detectFaceByGoogle(path: String, rotation: Int, mirror: Boolean = false): Boolean {
    val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
    val source = BitmapFactory.decodeFile(path, options) ?: return false
    val matrix = Matrix().apply {
        postRotate(90f * rotation)
        if (mirror) postScale(-1f, 1f)
    }
    val turned = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    // The detector takes RGB_565 pictures of even width only.
    val width = turned.width and 1.inv()
    if (width <= 0 || turned.height <= 0) return false
    val picture = Bitmap.createBitmap(turned, 0, 0, width, turned.height).copy(Bitmap.Config.RGB_565, false)
    return FaceDetector(width, picture.height, 1).findFaces(picture, arrayOfNulls(1)) > 0
}

@JvmName("detectFaceOf")
fun String.detectFaceByGoogle(rotation: Int, mirror: Boolean = false): Boolean =
    detectFaceByGoogle(this, rotation, mirror)
