package com.galleza.windmoon

import android.content.Context
import android.os.Environment
import java.io.File

/** Where the app keeps its files: shared storage when it is mounted, the app's own files otherwise. */
object StorageUtils {
    @JvmStatic
    fun isExternalStorageAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    @JvmStatic
    fun isExternalAvailable(): Boolean = isExternalStorageAvailable()

    /** The app's root folder (StorageDirs' base folder). */
    @JvmStatic
    fun getAppRootPath(): String = StorageDirs.getBaseDir()

    /** A folder under the app's own files, e.g. "/42/" for a user's recordings. */
    @JvmStatic
    fun getDir(context: Context, path: String): File = File(context.filesDir, path)
}
