package com.galleza.windmoon

import android.os.AsyncTask
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's cache folders under the application's cache dir: temp files, local downloads and
 * extracted video covers. Each getter creates its folder when missing.
 */
object CacheDirs {
    private fun dir(name: String): String =
        File(GlobalContext.getAppContext().cacheDir, name).apply { mkdirs() }.absolutePath

    fun getTempDir(): String = dir("temp")

    fun getLocalDir(): String = dir("local")

    fun coverDir(): String = dir("cover")
}

/** The executor background tasks of the app run on; AsyncTask's pool unless one is set. */
object AsyncExecutors {
    @JvmField
    val executor = AtomicReference<Executor>(AsyncTask.THREAD_POOL_EXECUTOR)
}

/** Deletes the file or folder at [path] with everything below it. */
fun deletePath(path: String?) {
    if (path.isNullOrEmpty()) return
    deleteRecursive(File(path))
}

fun deleteRecursive(file: File?) {
    if (file == null || !file.exists()) return
    file.listFiles()?.forEach { deleteRecursive(it) }
    file.delete()
}

/** Empties the app's cache folders (temp, local, covers) and the cache dir itself. */
fun deleteAllDirs() {
    GlobalContext.getAppContext().cacheDir.listFiles()?.forEach { deleteRecursive(it) }
}
