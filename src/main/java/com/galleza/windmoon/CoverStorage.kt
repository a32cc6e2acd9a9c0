package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Where covers picked for upload are saved (the app's image folder). */
object CoverStorage {
    val dir: File
        get() = File(StorageDirs.getNewImageDir()).apply { mkdirs() }
}

/** Where shortened copies of picked videos are written before upload. */
val videoCutDir: String
    get() = File(StorageDirs.getShortVideoDir(), "cut").apply { mkdirs() }.path

/**
 * Saves the image at [source] as a JPEG in [storage] and returns the saved file's path; when the
 * image can't be read, [source] itself is returned.
 */
fun saveCoverFile(storage: CoverStorage, source: String): String {
    val bitmap = BitmapFactory.decodeFile(source) ?: return source
    val file = File(storage.dir, "cover_${File(source).nameWithoutExtension}.jpg")
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    bitmap.recycle()
    return file.path
}
