/*
 * Finds the app's cache and files directories, preferring external storage when it is mounted and
 * creating the directory if it is missing, and builds File objects inside them. It also copies
 * streams and files, closes resources quietly, deletes, renames with replacement and checks for
 * non-empty files. Nothing is cached between calls, so every path lookup reads the storage state
 * again.
 */
package com.galleza.windmoon

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkAlertDialog
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FileUtils {

    /** Whether the native library lib<name>.so is already mapped into this process. */
    @JvmStatic
    fun isLibraryLoaded(context: Context, name: String): Boolean =
        File("/proc/self/maps").takeIf { it.canRead() }?.useLines { lines -> lines.any { it.endsWith("/lib$name.so") } } ?: false

    // Uses the external cache when storage is mounted, else the internal one
    fun getCacheDirPath(context: Context): String {
        // The external dir is used only when storage is mounted, and externalCacheDir may still be
        // null, so the elvis falls back to the internal cacheDir in both cases.
        val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir
        } else {
            null
        } ?: context.cacheDir
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir.absolutePath
    }

    /**
     * JvmOverloads gives Java callers a two-argument form with isOverwrite true. When it is true,
     * an existing file of that name is deleted so the caller starts fresh. The returned File is
     * never created here.
     */
    @JvmOverloads
    fun getCacheFile(context: Context, name: String, isOverwrite: Boolean = true): File {
        return when {
            // An empty name returns the cache directory itself, not a file inside it.
            TextUtils.isEmpty(name) -> File(getCacheDirPath(context))
            else -> {
                val file = File(getCacheDirPath(context), name)
                if (isOverwrite && file.exists()) {
                    file.delete()
                }
                file
            }
        }
    }

    // Uses the external files dir when storage is mounted, else the internal one
    fun getFilesDirPath(context: Context): String {
        // Same fallback as the cache path. getExternalFilesDir(null) may return null even when
        // storage is mounted.
        val filesDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.getExternalFilesDir(null)
        } else {
            null
        } ?: context.filesDir
        if (filesDir != null && !filesDir.exists()) {
            filesDir.mkdirs()
        }
        return filesDir.absolutePath
    }

    fun getFilesFile(context: Context, name: String): File {
        return when {
            // An empty name returns the files directory. Otherwise the File is returned whether or
            // not it exists.
            TextUtils.isEmpty(name) -> File(getFilesDirPath(context))
            else -> {
                val file = File(getFilesDirPath(context), name)
                file.exists()
                file
            }
        }
    }

    @Throws(IOException::class)
    fun copyStream(src: InputStream, dst: OutputStream) {
        src.copyTo(dst)
    }

    /** Copies src over dst. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(src: File, dst: File) {
        // Nested use closes both streams even if the copy throws. outputStream truncates dst
        // before writing.
        src.inputStream().use { input -> dst.outputStream().use { copyStream(input, it) } }
    }

    fun closeAll(vararg closeable: Closeable) {
        if (closeable.isEmpty()) return
        // Each closeable is closed on its own. An IOException is logged and the loop goes on to
        // the rest, while other exceptions propagate.
        closeable.forEach {
            try {
                it.close()
            } catch (e: IOException) {
                LogUtils.info(e.message)
            }
        }
    }

    fun deleteFile(path: String?) {
        if (TextUtils.isEmpty(path)) return
        // TextUtils.isEmpty returns true for null, so path is non-null here.
        File(path!!).delete()
    }

    /** Deletes the file, if any (DiscardStorageClear drops a registration's file so). */
    @JvmStatic
    fun deleteFile(file: File?) {
        file?.delete()
    }

    fun isFileNonEmpty(path: String): Boolean {
        if (TextUtils.isEmpty(path)) return false
        val file = File(path)
        // A file that is missing or zero bytes long both count as false.
        return file.exists() && file.length() > 0
    }

    fun showImageNotFoundDialog(activity: FragmentActivity) {
        // The dialog is shown on the main thread, so callers may invoke this from any thread. The
        // negative button has an empty handler and only closes the dialog.
        GlobalScope.launch(Dispatchers.Main) {
            IkAlertDialog.Builder(activity).setMessage("图片不存在")
                    .setNegativeButton("确定") { dialog, which -> }
                    .show()
        }
    }

    /**
     * Returns false without touching disk for identical paths or a missing source. Otherwise any
     * existing target is deleted first, and the result is renameTo's.
     */
    fun renameFile(oldPath: String, newPath: String): Boolean {
        if (oldPath == newPath) {
            return false
        }
        val oldFile = File(oldPath)
        val newFile = File(newPath)
        if (!oldFile.exists()) {
            return false
        }

        if (newFile.exists()) {
            newFile.delete()
        }
        return oldFile.renameTo(newFile)
    }

}
