package com.galleza.windmoon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import java.io.File

/** Copying message text, loading a message image as a bitmap and saving an image file to the gallery. */
object ImageUtils {

    /** A null context (a dialog already detached) falls back to the application's. */
    fun copyText(context: Context?, text: String) {
        val clipboard = (context ?: GlobalContext.getApplication()).getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text))
    }

    /** Loads url at full size; callback runs on the main thread with the bitmap, or null when it cannot be loaded. */
    fun loadBitmap(context: Context?, url: String, callback: (Bitmap?) -> Unit) {
        ImageUtil.loadBitmapAsync(0, url, 0, 0, object : ImageUtil.BitmapCallback {
            override fun onBitmapLoaded(requestId: Int, bitmap: Bitmap?) {
                Handler(Looper.getMainLooper()).post { callback(bitmap) }
            }
        })
    }

    /** Adds the image file at path to the device's picture collection. */
    fun saveImageFromPath(context: Context?, path: String) {
        val file = File(path)
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }.outMimeType ?: "image/png")
        }
        val resolver = (context ?: GlobalContext.getApplication()).contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
    }

    /** The image file's width and height in pixels, read from its header; (0, 0) when it cannot be decoded. */
    fun getImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return maxOf(options.outWidth, 0) to maxOf(options.outHeight, 0)
    }
}
