package com.galleza.windmoon

import android.app.Activity
import android.graphics.BitmapFactory

/** Whether a picked image can be sent or uploaded: it decodes as JPEG, PNG, WebP or GIF. */
object ImageFormatChecker {
    private val supportedTypes = setOf("image/jpeg", "image/png", "image/webp", "image/gif")

    fun isSupported(path: String): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outMimeType in supportedTypes
    }

    /** Tells the user that some of the picked images were left out. */
    fun showUnsupportedTip(activity: Activity) {
        if (!activity.isFinishing) postToast("暂不支持该图片格式")
    }
}
