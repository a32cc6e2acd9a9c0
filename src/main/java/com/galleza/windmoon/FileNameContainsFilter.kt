/*
 * Filename filter that accepts names containing the keyword anywhere and ignores the directory.
 */
package com.galleza.windmoon

import java.io.File
import java.io.FilenameFilter

class FileNameContainsFilter(private val keyword: String) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean = name.contains(keyword)
}
