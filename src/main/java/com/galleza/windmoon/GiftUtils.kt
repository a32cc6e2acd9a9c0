package com.galleza.windmoon

import java.io.File

/** The gift code's names for the log format, file and zip helpers and the gift picture lookup. */
object GiftUtils {
    fun formatLog(msg: String): String = LogFormatter.formatLogMessage(msg)

    fun deleteFile(file: File): Boolean = com.galleza.windmoon.deleteFile(file)

    fun unzip(zipPath: String, destPath: String): Boolean = unzipFile(zipPath, destPath)

    fun getGiftPic(resId: Int): String = GiftResourceManager.getGiftPic(resId)
}
