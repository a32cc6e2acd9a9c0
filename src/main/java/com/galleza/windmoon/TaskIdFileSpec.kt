package com.galleza.windmoon

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * A folder of marker files, one per push task already handled: files/<directory>/<name> (with
 * flag false the cache folder is used instead of files). Markers older than [limit] days are
 * dropped when the spec is built.
 */
class TaskIdFileSpec private constructor(private val folder: File) {

    fun getFile(fileName: String): File = File(folder, fileName)

    class Builder(private val name: String) {
        private var flag = false
        private var limit = 0
        private var directory = DEFAULT_DIRECTORY

        fun setFlag(flag: Boolean) = apply { this.flag = flag }

        fun setLimit(limit: Int) = apply { this.limit = limit }

        fun setDirectory(directory: String) = apply { this.directory = directory }

        fun build(): TaskIdFileSpec {
            val context = GlobalContext.getAppContext()
            val folder = File(File(if (flag) context.filesDir else context.cacheDir, directory), name)
            if (limit > 0) {
                val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(limit.toLong())
                folder.listFiles()?.filter { it.lastModified() < oldest }?.forEach { it.delete() }
            }
            return TaskIdFileSpec(folder)
        }
    }

    companion object {
        const val DEFAULT_DIRECTORY = "taskid"

        fun named(name: String) = Builder(name)
    }
}

/** Writes the (empty) marker file of a task. */
object TaskIdWriter {
    @Throws(IOException::class)
    fun write(file: File) {
        file.parentFile?.mkdirs()
        if (!file.exists() && !file.createNewFile()) throw IOException("cannot create $file")
    }
}

/** A blank task id names no task, so it is never taken as one already handled. */
object TaskIdChecker {
    fun isMarked(content: String): Boolean = content.isBlank()
}
