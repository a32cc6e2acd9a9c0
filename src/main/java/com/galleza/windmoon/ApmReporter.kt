/*
 * Collects issue records, stores them as JSON strings in an MMKV store keyed by millisecond
 * timestamps, and uploads them in batches to a report endpoint. `Helpers.reportHost` must be
 * called first, because config requests, reports and uploads all return early while their host is
 * null. `requestConfig` fetches the config or falls back to a cached copy, then sets the lag
 * thresholds and configures the proxy sender. `report` routes each issue by its `time` argument
 * and type, and most stored issues end up in `flushRecords`. That method reads a bounded batch of
 * records, uploads local stack files, and sends the batch through the proxy or by HTTP, while the
 * shared `flushing` flag keeps one flush at a time.
 */
package com.galleza.windmoon

import android.util.Log
import com.wellara.apm.base.request.ConfigRequest
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.base.request.UploadBean
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class ApmReporter(private val appName: String?, private val reportTracker: ApmLogStore?) {
    /**
     * The "proxy" channel is requested only when `appName` is non-empty.
     */
    private val channels = if (appName.isNullOrEmpty()) arrayOf("apm", "sla") else arrayOf(
        "apm", "proxy", "sla"
    )
    /**
     * Holds issues reported with `time <= 1` in memory. The next `reportIssue` call writes them to
     * storage.
     */
    private val pendingRecords = arrayListOf<Issue>()
    private val flushing = AtomicBoolean(false)
    private val storage: MMKV? = MMKV.mmkvWithID("IKApm")
    private val config: MMKV? = MMKV.mmkvWithID("Config")
    /**
     * Minimum number of lag records in the window before they are stored and flushed. It stays 0,
     * which turns lag reporting off, until a config with a LAG entry is applied.
     */
    private var reportQuantity = 0
    /**
     * Width of the lag window, in the same units as `Issue.time`.
     */
    private var lagPeriod = 0L
    /**
     * Newest lag records are at the head and oldest at the tail, so stale entries are removed from
     * the tail.
     */
    private val recentLags = LinkedList<Issue>()

    companion object Helpers {
        var reportHost: String? = null
            private set
        private var uploadHost: String? = null
        private var host: String? = null

        fun reportHost(reportHost: String, uploadHost: String) {
            Log.w("APM", "reportHost: $reportHost")
            Helpers.reportHost = reportHost
            Helpers.uploadHost = uploadHost
            host = reportHost.split("//")[1]
        }
    }


    fun clearAll() {
        storage?.clearAll()
        pendingRecords.clear()
    }

    /**
     * Returns without calling `callback` when no host has been set. On a failed request or an
     * error code, it falls back to the cached config and raises a sampled startup alert.
     */
    fun requestConfig(appName: String, callback: (ConfigResult?) -> Unit) {
        val prefix = reportHost ?: return
        val url = "$prefix/api/cfg/config"
        val item = ConfigRequest(appName, "2.1.12", this@ApmReporter.appName, channels)
        ApiUtilsHolder.request(ApmService::class.java, {
            fetchConfig(url, item)
        }, {
            if (it.dm_error == 0 && it.data != null) {
                Log.w("APM", "requestConfig success")
                // The `!!` holds because `it.data` was checked for null in the same condition.
                applyConfig(it.data!!, callback)
            } else {
                fallbackConfig(callback)
                reportStartupError(url, toJson(item), "${it.dm_error}, ${it.error_msg}")
            }
        }, {
            fallbackConfig(callback)
            reportStartupError(url, toJson(item), "${it.dm_error}, ${it.error_msg}")
        }, onError = {
            fallbackConfig(callback)
            reportStartupError(url, toJson(item), "$it")
        })
    }

    /**
     * Of the allowed report types, only LAG is read here. If several LAG entries exist, the last
     * one wins.
     */
    private fun applyConfig(result: ConfigResult, callback: (ConfigResult?) -> Unit) {
        result.apm?.apply {
            ApmProxySender.configure(is_open_switch == 1, this@ApmReporter.appName, reportHost, result.proxy)
            allowed_report_types?.let { list ->
                list.forEach {
                    if (it.type == "LAG") {
                        lagPeriod = it.period
                        reportQuantity = it.quantity
                    }
                }
            }
        }
        callback(result)
        // The config is cached after the callback runs, so `fallbackConfig` can replay it when a
        // later request fails.
        config?.putString("Config", toJson(result))
    }

    /**
     * Gives `callback` the last cached config. It gives null when nothing is cached or the JSON
     * does not parse.
     */
    private fun fallbackConfig(callback: (ConfigResult?) -> Unit) {
        val configStr = config?.getString("Config", null)
        if (configStr == null) callback(null)
        else {
            Log.e("APM", "configStr: $configStr")
            try {
                callback(fromJson(configStr, ConfigResult::class.java))
            } catch (e: Exception) {
                callback(null)
            }

        }
    }

    /**
     * `time` selects the path: 1 or less buffers the issue, 4 or more drops it, and 2 or 3
     * dispatch it by type. Nothing is recorded when storage or the report host is missing.
     */
    fun report(issue: Issue, time: Int) {
        Log.i("APM", "[record] ${issue.type}, ${issue.content}")
        if (storage == null) return
        if (reportHost == null) return
        when {
            time <= 1 -> pendingRecords.add(issue)
            time >= 4 -> {}
            else -> when (issue.type) {
                "CRASH" -> reportCrash(issue)
                "LAG" -> reportLag(issue)
                else -> reportIssue(issue)
            }
        }
    }

    /**
     * The record is stored under a free key before the upload, so the key exists even if the
     * upload fails. It is deleted only after the report is accepted.
     */
    private fun reportCrash(issue: Issue) {
        if (issue.logFile == null) return
        val uploadId = freeKey()
        storage!!.putString(uploadId, issue.content.toString())
        val uploadRecord = uploadFile(issue.logFile)
        if (uploadRecord?.url.isNullOrEmpty()) return
        // Uses the same "statck_file" key that `flushRecords` reads, so the spelling must match on
        // both sides.
        issue.content.put("statck_file", uploadRecord?.url)
        val data = JSONObject().put("data", JSONArray().put(issue.content))
        sendReport(data, arrayOf(uploadId))
    }

    /**
     * Example: with period 1000, a head entry at 5000 and a new issue at 6500, the entry is 1500
     * old and is removed. Once 3 records fit inside the window and quantity is 3, all 3 are stored
     * and flushed.
     */
    private fun reportLag(issue: Issue) {
        if (reportQuantity <= 0) return
        // 丢弃超出统计周期的卡顿记录
        for (i in recentLags.size - 1 downTo 0) {
            // Each pass checks the current oldest entry. Removal stops once the tail lies within
            // the window.
            if (issue.time - recentLags.last.time > lagPeriod) recentLags.removeLast()
        }
        recentLags.addFirst(issue)
        if (recentLags.size >= reportQuantity) {
            val time = System.currentTimeMillis()
            // Keys are the time followed by the index, such as "123450", "123451" and "123452", so
            // a batch does not overwrite its own entries.
            recentLags.forEachIndexed { index, lagIssue ->
                storage!!.putString("$time$index", lagIssue.content.toString())
            }
            recentLags.clear()
            flushRecords()
        }
    }

    private fun reportIssue(issue: Issue) {
        if (storage == null) return
        // Buffered records are written with the time plus an index in the key, like the lag
        // records, so they keep separate keys.
        if (pendingRecords.size > 0) {
            pendingRecords.forEachIndexed { index, record ->
                storage.putString("" + System.currentTimeMillis() + index, record.content.toString())
            }
            pendingRecords.clear()
        }
        val key = freeKey()
        storage.putString(key, issue.content.toString())
        flushRecords()
    }

    /**
     * Moves forward one millisecond at a time until the key is unused. If 1000 and 1001 exist, it
     * returns "1001"… more precisely, it returns "1002".
     */
    private fun freeKey(): String {
        var time = System.currentTimeMillis()
        while (storage?.containsKey(time.toString()) == true) time++
        return time.toString()
    }

    private fun flushRecords() {
        val storage = storage ?: return
        // Only one flush runs at a time. Every return below resets the flag, and so does the end of
        // the report request, once its keys are deleted or kept.
        if (!flushing.compareAndSet(false, true)) return
        val size = storage.count()
        // Over 150 records clears this store and the tracker. From 5 to 150 records sends at most
        // the first 12 keys. With 4 or fewer, nothing is sent until more records arrive.
        val keys = when {
            size > 150 -> {
                storage.clearAll()
                reportTracker?.clearAll()
                null
            }
            size > 4 -> {
                val allKeys = storage.allKeys()
                when {
                    allKeys.isNullOrEmpty() -> null
                    allKeys.size > 12 -> allKeys.copyOf(12)
                    else -> allKeys
                }
            }
            else -> null
        }
        if (keys.isNullOrEmpty()) {
            flushing.set(false)
            return
        }
        val data = JSONArray()
        var dataLength = 0
        val deleteKeys = arrayListOf<String>()
        // 数据总长度超限后停止继续组装
        run flush@{
            keys.forEach {
                if (it == null) return@forEach
                val str = storage.getString(it, "")
                when {
                    // Empty values are deleted so they are not read again.
                    str.isNullOrEmpty() -> storage.remove(it)
                    else -> {
                        dataLength += str.length
                        val entry = if (dataLength > 56 * 1024) {
                            Log.e("APM", "Socket msg nearly over size: $dataLength")
                            return@flush
                        } else {
                            val haveFile = JSONObject(str)
                            val stack = haveFile.optString("statck_file")
                            // A record with no stack file is sent only if it is a STARTUP report.
                            // Any other such record is deleted unsent.
                            if (stack.isNullOrEmpty()) {
                                if (haveFile.optString("reportType") == "STARTUP") haveFile
                                else {
                                    storage.remove(it)
                                    null
                                }
                            } else if (stack.startsWith("http")) haveFile
                            else {
                                // A local path is uploaded and the record is rewritten with the
                                // returned URL, so a retry does not upload it again. If the upload
                                // fails, the record is skipped and kept. If the file is gone, the
                                // record is deleted.
                                val file = File(stack)
                                if (file.exists()) {
                                    val uploadRecord = uploadFile(file)
                                    val uploadFile = uploadRecord?.url
                                    if (uploadFile.isNullOrEmpty()) {
                                        null
                                    } else {
                                        haveFile.put("statck_file", uploadFile)
                                        storage.putString(it, haveFile.toString())
                                        haveFile
                                    }
                                } else {
                                    storage.remove(it)
                                    null
                                }
                            }
                        }
                        if (entry == null) return@forEach
                        // Only records put into this batch are deleted after a successful send.
                        deleteKeys.add(it)
                        data.put(entry)
                    }

                }
            }
        }
        // Nothing was left to send, so the flag is released here, because no request will release
        // it.
        if (data.length() == 0) {
            flushing.set(false)
            return
        }
        val obj = JSONObject().put("data", data)
        sendReport(obj, deleteKeys.toTypedArray())
    }

    private fun sendReport(obj: JSONObject, keys: Array<String>) {
        // Uses the proxy route when `ApmProxySender` accepts the report path. Otherwise it sends
        // by HTTP POST.
        if (ApmProxySender.canRouteTo("/api/apm/report")) sendReportDirect(obj, keys)
        else postReport(obj, keys)
    }

    private fun sendReportDirect(obj: JSONObject, keys: Array<String>) {
        val client = host ?: return flushing.set(false)
        ApmProxySender.route(obj, client, "/api/apm/report", "POST", object : ProxyCallback {
            // `handled` makes the first callback the only one that acts, so keys are deleted once
            // or the HTTP retry happens once.
            private var handled = false
            override fun onResult(o: JSONObject?) {
                if (handled) return
                handled = true
                storage?.removeValuesForKeys(keys)
                flushing.set(false)
                Log.e("APM", "onSuccess end")
            }

            override fun onFailure(i: Int, e: Throwable?) {
                if (handled) return
                handled = true
                // On failure the flag stays held, and `postReport` releases it when the HTTP
                // request finishes.
                postReport(obj, keys)
                Log.e("APM", "onFail end")
            }
        })?.execute()
    }

    private fun postReport(obj: JSONObject, keys: Array<String>) {
        val prefix = reportHost ?: return flushing.set(false)
        val url = "$prefix/api/apm/report"
        val requestBody = obj.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        ApiUtilsHolder.request(ApmService::class.java, {
            submitReport(url, requestBody)
        }, {
            // Error 0 deletes the sent keys. Error 499 deletes them too, as records the server
            // rejects for their format. Other errors and failures keep them for the next flush.
            // Every outcome releases `flushing`.
            if (it.dm_error == 0) {
                Log.i("APM", "report success, report count: ${keys.size}, report data: $obj")
                storage?.removeValuesForKeys(keys)
            } else {
                if (it.dm_error == 499) {
                    storage?.removeValuesForKeys(keys)
                    Log.e("APM", "delete format error data")
                }
                Log.e("APM", "report service error: ${it.dm_error}, ${it.error_msg}")
            }
            flushing.set(false)
        }, {
            Log.e("APM", "report fail: ${it.dm_error}, ${it.error_msg}")
            flushing.set(false)
        }, onError = {
            Log.e("APM", "report error: $it\n${it.stackTraceToString()}")
            flushing.set(false)
        }, showLoading = false)
    }

    /**
     * Runs synchronously and returns the upload result, or null on any failure. The local file is
     * deleted only after a successful upload, and each failure raises a sampled upload alert.
     */
    private fun uploadFile(file: File): UploadBean? {
        val prefix = uploadHost ?: return null
        val url = "$prefix/upload/media"
        val fileBody = FileBody(file)
        return ApiUtilsHolder.requestSync(service = ApmService::class.java, configRequest = {
            uploadMedia(url, fileBody, file.extension)
        }, onSuccess = {
            if (it.dm_error == 0) {
                Log.i("APM", "uploadFile success: ${it.url}")
                file.delete()
                it
            } else {
                reportUploadError(url, "sufix=${file.extension}", "${it.dm_error}, ${it.error_msg}")
                null
            }
        }, onFailure = {
            reportUploadError(url, "sufix=${file.extension}", "${it.dm_error}, ${it.error_msg}")
            null
        }, onError = {
            reportUploadError(url, "sufix=${file.extension}", "$it")
            null
        }, retryIf = {
            true
        }, showLoading = false)
    }

    private fun reportStartupError(url: String, param: String, error: String) {
        sendAlert("APM\u542f\u52a8\u5f02\u5e38", url, param, error, 100)
    }

    private fun reportUploadError(url: String, param: String, error: String) {
        sendAlert("APM\u4e0a\u4f20\u5f02\u5e38", url, param, error, 500)
    }

    /**
     * Always logs the alert. It is sent only when the current millisecond is a multiple of `rate`,
     * so about 1 in 100 startup alerts and 1 in 500 upload alerts are posted to the robot
     * endpoint.
     */
    private fun sendAlert(title: String, url: String, param: String, error: String, rate: Int) {
        val headers = SessionManager.getInstance().clientInfo
        val content = "[$title]\n[appName] ${AppEnv.appName}\n[cv] ${headers.cv}" +
                "\n[uid] ${headers.uid}\n[time] ${
                    TimeFormatter.format(
                        System.currentTimeMillis(),
                    )
                }\n[url] $url\n[param] $param\n[error] $error"
        Log.e("APM", content)
        // 按 rate 抽样推送告警
        if (System.currentTimeMillis() % rate != 0L) return
        val body = JSONObject().apply {
            put("msgtype", "text")
            put("text", JSONObject().apply {
                put("content", content)
            })
        }
        val requestBody = body.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        ApiUtilsHolder.request(service = ApmService::class.java, configRequest = {
            val access = "YOUR_DINGTALK_ACCESS_TOKEN"
            sendRobotMessage(
                "https://oapi.dingtalk.com/robot/send",
                access,
                requestBody
            )
        }, onSuccess = {
            if (it.errcode == 0) Log.w("APM", "reportError success")
            else Log.e("APM", "reportError service fail: ${it.errcode}, ${it.errmsg}")
        }, onFailure = {
            Log.e("APM", "reportError fail: ${it.errcode}, ${it.errmsg}")
        }, onError = {
            Log.e("APM", "reportError error: $it\n${it.stackTraceToString()}")
        }, showLoading = false)
    }
}
