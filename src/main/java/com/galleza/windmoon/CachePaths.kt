/*
 * Builds cache directory and cache file paths: every directory goes through cacheDir, which picks
 * external or internal app cache storage and creates the named subfolder on demand. Voice files
 * are named by the MD5 hex of their URL.
 */
package com.galleza.windmoon

import android.os.Environment
import okio.ByteString.Companion.encodeUtf8
import java.io.File

object CachePaths {

    @JvmStatic
    fun bgCacheDir(): String {
        MethodTrace.enter(1218)
        val result = cacheDir("BgCache")
        MethodTrace.exit(1218)
        return result
    }

    @JvmStatic
    fun voiceCacheDir(): String {
        MethodTrace.enter(1220)
        val result = cacheDir("VoiceCache")
        MethodTrace.exit(1220)
        return result
    }

    /** The file name of the kept rank level list ([ModelCache]). */
    @JvmStatic
    fun rankLevelCacheName(): String = "rank_level_list"

    /** The file name of the kept verification list ([ModelCache]). */
    @JvmStatic
    fun verifiedCacheName(): String = "verified_list"

    @JvmStatic
    fun cacheDir(name: String?): String {
        MethodTrace.enter(1616)
        // External cache is used when storage is mounted or not removable; if externalCacheDir
        // still returns null, the internal cache dir is used below.
        val baseDir = if (isMounted()) {
            AppContext.application.externalCacheDir
        } else null
        // A null name is concatenated as the text "null", giving a folder named null.
        val targetDir = File(
            (baseDir ?: AppContext.application.cacheDir).absolutePath +
                File.separator + name
        )
        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // could be created.
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        val path = targetDir.absolutePath
        MethodTrace.exit(1616)
        return path
    }

    private fun isMounted(): Boolean {
        MethodTrace.enter(1619)
        var result = false
        try {
            // True when media is mounted or external storage is built in; any exception from these
            // queries yields false.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable()
            ) {
                result = true
            }
        } catch (e: Exception) {
            Logger.debugCaller("isMounted error." + e.message)
            MethodTrace.exit(1619)
            return false
        }
        MethodTrace.exit(1619)
        return result
    }

    @JvmStatic
    fun voiceFilePath(url: String?): String {
        MethodTrace.enter(1621)
        // The file name is 32 lowercase hex characters plus .mp3; a null url makes md5Hex return
        // null, which concatenates to null.mp3.
        val result = voiceCacheDir() + File.separator + md5Hex(url) + ".mp3"
        MethodTrace.exit(1621)
        return result
    }

    @JvmStatic
    fun md5Hex(text: String?): String? {
        MethodTrace.enter(1623)
        if (text == null) {
            MethodTrace.exit(1623)
            return null
        }
        val result = text.encodeUtf8().md5().hex()
        MethodTrace.exit(1623)
        return result
    }
}
