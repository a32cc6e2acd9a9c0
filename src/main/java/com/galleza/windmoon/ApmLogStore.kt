/*
 * Writes dump files into an APM directory, chosen once at construction: external files when write
 * permission is granted and media is mounted, internal files otherwise. Construction creates the
 * directory, or prunes old entries once it holds more than 100. dumpLogs copies a 200-slot ring of
 * log strings under a lock on that array and writes it, with optional stack texts, as one JSON
 * file.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.pm.PackageManager
import android.os.Environment
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import okio.buffer
import okio.sink
import org.json.JSONArray
import org.json.JSONObject

class ApmLogStore(application: Application) {

    // 检查是否已获得存储权限
    private val logDir: File? = if (application.checkPermission(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.os.Process.myPid(),
            android.os.Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED &&
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    ) {
        // 有存储权限：使用外部存储
        application.getExternalFilesDir("APM")
    } else {
        // 无存储权限：使用内部存储
        File(application.filesDir, "APM")
    }
    
    init {
        logDir?.also {
            if (!it.exists()) {
                it.mkdirs()
            } else {
                val listFiles = it.listFiles()
                // A null listing counts as zero files, so no cleanup runs.
                if (listFiles?.size ?: 0 > 100) {
                    // 日志文件个数不能大于100,超过就删除五天前的日志
                    cleanOldLogs(it)
                }
            }
        }
    }
    
    private val logBuffer = arrayOfNulls<String>(LOG_BUFFER_SIZE)
    private val writeIndex = AtomicInteger(0)

    fun hasLogDir() = (logDir != null) && logDir.exists()

    fun dumpLogs(
        logName: String,
        methodStacks: String?,
        threadStack: String?,
        nativeStack: String?
    ): File? {
        val dir = logDir ?: return null
        val file = File(dir, "$logName.txt")

        // Any existing file with this name is replaced, so reusing a logName overwrites the
        // earlier dump; a failure here yields null.
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: Exception) {
            return null
        }

        // 获取当前缓冲区的快照
        val (logs, currentWriteIndex) = synchronized(logBuffer) {
            logBuffer.clone() to writeIndex.get()
        }

        val logsArray = JSONArray()
        var collectedLogs = 0
        var readIndex = currentWriteIndex

        // 从当前写入位置开始遍历，收集所有有效日志
        while (collectedLogs < LOG_BUFFER_SIZE) {
            val log = logs[readIndex]
            if (!log.isNullOrEmpty()) {
                logsArray.put(log)
            }
            readIndex = (readIndex + 1) % LOG_BUFFER_SIZE
            collectedLogs++
        }

        // 将所有信息合并到一个JSON对象中
        val dumpData = JSONObject().apply {
            put("logs", logsArray)
            methodStacks?.let { put("methodStacks", it) }
            threadStack?.let { put("threadStack", it) }
            nativeStack?.let { put("nativeStack", it) }
        }
        file.sink().buffer().use {
            // Writes the UTF-8 byte order mark before the JSON text.
            it.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                .writeUtf8(dumpData.toString())
                .flush()
        }
        return file
    }


    private fun cleanOldLogs(logDir: File) {
        // walk() is recursive and includes the directory itself.
        logDir.walk().forEach { file ->
            if (System.currentTimeMillis() - file.lastModified() > MAX_LOG_AGE_MS) {
                file.delete()
            }
        }
    }

    // 清理所有日志
    fun clearAll() {
        // Deletes each direct entry of the directory, and does nothing when it is null.
        logDir?.listFiles()?.forEach { it.delete() }
    }

    companion object {
        private const val LOG_BUFFER_SIZE = 200

        // 五天
        private const val MAX_LOG_AGE_MS = 432000000L
    }
}
