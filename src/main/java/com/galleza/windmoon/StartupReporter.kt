/*
 * Records how long app startup tasks take, appends each event as a JSON line to a log file per
 * day, and posts one combined report to a server. Until init sets a non-empty log path, no lines
 * are written. logTaskComplete and finishMission log on the caller's thread and pass file work to
 * the IO executor. Task entries that pass the threshold collect in the shared taskDetails array,
 * which upload later sends with the summed totals. That array is guarded by its own lock, and
 * writeLine by the object's monitor.
 */
package com.galleza.windmoon

import android.os.Build
import android.util.Log

import com.wellara.ikstartup.core.LogUtil

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

object StartupReporter {

    /**
     * While this is empty, upload returns at once. Otherwise the report is posted to
     * "$baseUrl/api/apm/report".
     */
    var baseUrl: String = ""

    private const val TAG = "IKStartup"

    // 耗时达到该值或执行出错的任务计入上报明细
    private var threshold = 0

    private var startTime: String = ""

    private var appName: String = ""

    private var appVersion: String = ""

    // custom path
    private var logPath: String = ""

    /**
     * Its count goes into the report, and 0 is sent when it is null.
     */
    private var pendingOperations: CountProvider? = null

    /**
     * Filled by writeTaskRecord and serialized whole on each upload. All reads and writes happen
     * under its own lock.
     */
    private val taskDetails = JSONArray()


    /**
     * Summed over every finishMission call, so calling it twice adds both totals.
     */
    @Volatile
    private var totalCostTime = 0L

    @Volatile
    private var mainThreadCostTime = 0L

    /**
     * Looked up from ExecutorManager on each access, not stored.
     */
    private val executor: ExecutorService get() = ExecutorManager.getInstance().ioExecutor

    private val dateTimeFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    }
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    }
    private var logDir: File? = null
    private const val maxFileNum = 3// 日志文件数达到该值时清理过期日志

    fun init(
        appName: String,
        appVersion: String,
        logPath: String,
        threshold: Int,
        pendingOperations: CountProvider?
    ) {
        this.appName = appName
        this.appVersion = appVersion
        this.threshold = threshold
        this.pendingOperations = pendingOperations
        // Taken as the report's start time. The end time is stamped when the upload is built.
        this.startTime = dateTimeFormat.format(System.currentTimeMillis())
        // An empty path is ignored, so a path set by an earlier init call stays.
        if (logPath.isNotEmpty()) {
            this.logPath = logPath
        }
    }

    /** The folder the startup log goes to, instead of "ik_startup" under the log path. */
    fun setEventUri(path: String) {
        // getLogFile builds the default folder only when logDir is null, so a folder set here
        // wins. Lines are still written only if logPath is non-empty.
        logDir = File(path)
    }

    fun logTaskComplete(task: StartupTask<*>, costTime: Long) {
        LogUtil.log("task complete:  ${TaskNames.taskKey(task)} ---- costTime:${costTime}ms")
        // 记录任务耗时并写入日志
        executor.execute { writeTaskRecord(costTime, task) }
    }

    fun finishMission(costTimeTotal: Long, costMainThreadTime: Long) {
        LogUtil.log("Mission Accomplish!!")
        // These totals feed upload, while the summary line gets only this call's values.
        totalCostTime += costTimeTotal
        mainThreadCostTime += costMainThreadTime
        executor.execute { writeMissionSummary(costTimeTotal, costMainThreadTime) }
    }


    private fun writeMissionSummary(costTimeTotal: Long, costMainThreadTime: Long) {
        try {
            val summary = JSONObject().apply {
                put("allTaskComplete", costTimeTotal)
                put("mainThreadTime", costMainThreadTime)
            }
            writeLine(summary.toString())
        } catch (e: Exception) {
        }
    }

    fun upload() {
        if (baseUrl.isEmpty()) {
            return
        }
        executor.execute { doUpload() }
    }

    private fun doUpload() {
        try {
            // Holding the lock while building stops writeTaskRecord from adding an entry while the
            // array is being serialized.
            synchronized(taskDetails) {
                val report = ReportBuilder.buildReport(
                    appName,
                    appVersion,
                    startTime,
                    dateTimeFormat.format(System.currentTimeMillis()),
                    pendingOperations?.getCount() ?: 0,
                    JSONObject().apply {
                        put("totalCostTime", totalCostTime)
                        put("mainThreadCostTime", mainThreadCostTime)
                        put("taskDetail", taskDetails)
                    }
                )

                val reqJson = JSONObject()
                reqJson.put("data", JSONArray().put(report))
                val rb: RequestBody =
                    reqJson.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                RequestManager.request(
                    ReportService::class.java,
                    call = { postRequest("$baseUrl/api/apm/report", rb) },
                    onSuccess = { resp ->
                        if (resp.dm_error == 0) {
                            LogUtil.logReport("report success")
                        } else {
                            LogUtil.logReport("report error:${resp.dm_error}, ${resp.error_msg}")
                        }
                    },
                    onError = {
                        LogUtil.logReport("report error")
                    },
                    onException = { e ->
                        LogUtil.logReport("report error: $e\n${e.stackTraceToString()}")
                    }
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "report upload failed", e)
        }
    }

    /**
     * 追加写入日志到日志文件
     */
    @Synchronized
    private fun writeLine(content: String) {
        try {
            // Null means no path is set or the folder could not be made, and the line is then
            // dropped without any error.
            val file = getLogFile() ?: return
            val lineSeparator = System.getProperty("line.separator")
            // The file is opened in append mode and closed again for each line, so earlier lines
            // stay in place.
            BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(file, true),
                    Charsets.UTF_8
                ), 8192
            ).use { writer ->
                writer.write(formatLogLine(content))
                writer.write(lineSeparator)
                writer.flush()
            }

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            e.printStackTrace()
        }
    }


    private fun getLogFile(): File? {
        try {
            if (logPath.isEmpty()) {
                return null
            }
            // Holds the folder once it is made, so later calls reuse the same directory.
            if (logDir == null) {
                logDir = File(logPath, "ik_startup")
            }
            if (logDir?.exists() == false) {
                logDir?.mkdirs()
            }

            val dir = logDir
            if (dir?.exists() == true) {
                // 当天的日志文件
                val targetFile = File(dir, "ik_startup_${dateFormat.format(Date())}.log")
                if (!targetFile.exists()) {
                    // Counts every entry in the folder, not only log files. For example, with 3
                    // entries present, old files are cleaned up before the new day's file is
                    // created.
                    val fileNum = dir.list()?.size ?: 0
                    // 如果日志文件数达到最大数
                    if (fileNum >= maxFileNum) deleteExpiredLogs(dir)
                    targetFile.createNewFile()
                }
                return targetFile
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 过期时间（3*24小时）
     */
    private const val expiredDuration = 3 * 24 * 60 * 60 * 1000L

    private fun deleteExpiredLogs(dir: File) {
        // Visits the folder and everything below it. Any entry last changed more than 259,200,000
        // ms (3 days) ago is deleted.
        dir.walk().forEach { file ->
            if (System.currentTimeMillis() - file.lastModified() > expiredDuration) {
                file.delete()
            }
        }
    }

    private fun formatLogLine(content: String): String {
        return StringBuilder().apply {
            // Produces lines shaped like [time:yyyy-MM-dd
            // HH:mm:ss][system:Android-33][detail:{...}].
            append("[time:${dateTimeFormat.format(System.currentTimeMillis())}]")
            append("[system:Android-${Build.VERSION.SDK_INT}]")
            append("[detail:${content}]")
        }.toString()
    }


    private fun writeTaskRecord(costTime: Long, task: StartupTask<*>) {
        try {
            synchronized(taskDetails) {
                // A negative cost marks a failed task. With threshold 50, a cost of 30 is left out
                // of the details, while 80 and -1 are both kept. Every task still gets a log line
                // below.
                if (costTime >= this.threshold || costTime < 0) {
                    taskDetails.put(JSONObject().apply {
                        put("name", TaskNames.taskName(task))
                        put("costTime", costTime)
                        put("mainThread", if (task.isMainThread()) 1 else 0)
                    })
                }
                val record = JSONObject().apply {
                    // A failed task logs only its key under taskError, with no cost.
                    if (costTime < 0) {
                        put("taskError", TaskNames.taskKey(task))
                    } else {
                        put("taskComplete", TaskNames.taskKey(task))
                        put("costTime", costTime)
                    }
                }
                // Runs while the taskDetails lock is held, then takes the object monitor inside
                // writeLine, so the two locks are always taken in that order.
                writeLine(record.toString())
            }
        } catch (e: Exception) {
        }
    }
}
