package com.galleza.windmoon

import android.net.Uri
import java.io.File

/** Image files the app makes for itself. */
object ImageFiles {
    /** A new file in the app's cache for the camera to write a photo into. */
    fun createTempUri(): Uri {
        val context = GlobalContext.getContext()
        val dir = File(context.externalCacheDir ?: context.cacheDir, "camera").apply { mkdirs() }
        return Uri.fromFile(File(dir, "${System.currentTimeMillis()}.jpg"))
    }
}
