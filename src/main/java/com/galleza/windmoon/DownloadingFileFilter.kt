/*
 * File filter that accepts only files whose name ends with the downloading suffix.
 */
package com.galleza.windmoon

import java.io.File
import java.io.FileFilter

object DownloadingFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.name.endsWith("-downloading")
}
