package com.galleza.windmoon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Shrinks a picked photo before it is sent: the long side is halved until it fits [maxSide]
 * pixels and the copy is written as JPEG of [quality] into the app's cache. A photo that cannot
 * be read is sent as it is.
 */
object ImageCompressor {
    private const val maxSide = 1280
    private const val quality = 80

    /** The compressor chat images are sent with. */
    val DEFAULT: ImageCompressor
        get() = this

    fun compress(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > maxSide) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return path
        val dir = File(GlobalContext.getAppContext().cacheDir, "chat_images").apply { mkdirs() }
        val out = File(dir, "${File(path).nameWithoutExtension}_${System.currentTimeMillis()}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        return out.path
    }

    /** A picture taken for the chat, shrunk as a picked one is. */
    fun processPicture(context: Context, path: String): String = compress(path)
}

/** The image compressor under the name the chat's camera picture uses. */
typealias UserAgentField = ImageCompressor

/** The path of [path]'s compressed copy, as [compressor] makes it. */
fun compressImage(compressor: ImageCompressor, path: String): String = compressor.compress(path)
