/*
 * Quality event describing one uploaded image. The companion upload method builds it from a local
 * file path and sends it. The TYPE constants pick the upload category.
 */
package com.galleza.soulmatch.track

import android.graphics.BitmapFactory
import com.galleza.windmoon.TrackEvent
import com.quavatro.inke.base.track.LogType
import java.io.File

@TrackEvent("image_upload_result",
    logType = LogType.Quality, isDebugBuild = false, isImmediate = false
)
internal class UploadImageTrack(
    val type: Int = TYPE_UNKNOWN,
    val resolution: String = "",
    val size: Long = 0L,
    val path: String = "",
    val url: String = ""
) : AppTrack() {

    companion object {

        const val TYPE_UNKNOWN = 0

        const val TYPE_PORTRAIT = 1

        const val TYPE_TIMELINE = 2

        const val TYPE_VERIFY = 3

        /**
         * Returns silently when the file is missing, so no event is sent for it. Otherwise it
         * reads only the width and height, which leaves memory use flat for large images.
         */
        fun upload(type: Int, png: String, url: String) {
            val file = File(png)
            if (!file.exists()) {
                return
            }
            // Only read the image bounds, the bitmap itself is not decoded
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(png, options)
            // For example, a 1080 by 1920 file gives "1080*1920". If the file cannot be decoded,
            // BitmapFactory reports both sides as -1, so the value becomes "-1*-1".
            val resolution = "${options.outWidth}*${options.outHeight}"
            // The size is the file length in bytes.
            val size = file.length()
            UploadImageTrack(type, resolution, size, png, url).send()
        }
    }
}
