package com.galleza.windmoon

import java.io.File

/** Checks on local files before they are listed or shown. */
object FileChecker {
    /** True when [path] names an existing file with content. */
    @JvmStatic
    fun isFileNonEmpty(path: String?): Boolean = !path.isNullOrEmpty() && File(path).let { it.isFile && it.length() > 0 }
}
