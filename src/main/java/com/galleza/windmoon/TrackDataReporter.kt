/*
 * Stores tracking records in an MMKV store and posts all of them to the report host in one batch.
 * save writes one record and may start uploadPending, while saveAll writes a batch without
 * uploading. The instance lock and the volatile uploading flag allow only one upload at a time,
 * and each of the four response callbacks clears the flag. While reportHost is null, uploads and
 * fetchConfig return without doing anything. fetchConfig reports through its callback whether the
 * server's mpc switch equals 1.
 */
package com.galleza.windmoon

import android.util.Log
import com.wellara.tracker.request.ConfigRequest
import com.wellara.tracker.request.TrackData
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class TrackDataReporter {
    private var reportHost: String? = null
    /**
     * If the store is null, saves are skipped and uploadPending returns at once.
     */
    private val mmkv: MMKV? = MMKV.mmkvWithID("One2OneTracker")
    @Volatile
    private var uploading = false

    fun getReportHost(): String? {
        return reportHost
    }

    fun setReportHost(host: String?) {
        Log.w("One2OneTracker", "reportHost: $host")
        reportHost = host
    }

    fun save(data: TrackData, upload: Boolean) {
        // The key starts at the current time in milliseconds and moves up until it is unused,
        // so two saves in the same millisecond keep separate records.
        synchronized(this) {
            var key = System.currentTimeMillis()
            while (mmkv?.containsKey(key.toString()) == true) key++
            mmkv?.putString(key.toString(), data.toJsonString())
        }
        if (upload) {
            uploadPending()
        }
    }

    fun saveAll(dataList: ArrayList<TrackData>) {
        // Each key is the timestamp with the list index appended as digits, so timestamp 1000 and
        // index 3 give "10003". No lock is taken here and no upload starts.
        val timestamp = System.currentTimeMillis()
        dataList.forEachIndexed { index, data ->
            mmkv?.putString("$timestamp$index", data.toJsonString())
        }
    }

    // Uploads all stored records; more than 500 pending records are dropped instead.
    private fun uploadPending() {
        synchronized(this) {
            // An upload that is already running, or a missing store, leaves the new record stored
            // until the next save with upload set.
            if (mmkv == null || uploading) {
                return
            }
            val count = mmkv.count()
            if (count == 0L) {
                return
            }
            // Past 500 records, clearAll drops everything, so nothing in the store is sent.
            if (count > 500) {
                mmkv.clearAll()
                return
            }
            val items = JSONArray()
            // Only this snapshot of keys is removed after a response, so records saved while the
            // request runs stay for the next upload.
            val keys = mmkv.allKeys()
            keys?.forEach {
                val content = mmkv.getString(it, null)
                // Missing or empty values are deleted rather than sent.
                if (content.isNullOrEmpty()) {
                    mmkv.remove(it)
                } else {
                    items.put(JSONObject(content))
                }
            }
            if (items.length() > 0) {
                // Without a host this returns with uploading still false and the records kept,
                // though empty entries were already removed above.
                val host = reportHost ?: return
                val url = "$host/api/mpc/upload"
                val data = JSONObject().put("data", items).toString()
                val json = data.toRequestBody("text/plain".toMediaTypeOrNull())
                // The flag is set while the lock is held, before the request starts, so a
                // concurrent uploadPending sees it and returns.
                uploading = true
                ApiUtilsHolder.request(TrackerApi::class.java, {
                    postJson(url, json)
                }, {
                    if (it.dm_error == 0) {
                        Log.i("One2OneTracker", "report success, size:${keys?.size}")
                        keys?.let {
                            mmkv.removeValuesForKeys(it)
                        }
                    } else {
                        // 499: the server rejected the data format, so the records are dropped
                        if (it.dm_error == 499) {
                            keys?.let {
                                mmkv.removeValuesForKeys(it)
                            }
                            Log.e("One2OneTracker", "delete format error data")
                        }
                        // Error codes other than 499 keep the records, so the next upload sends
                        // them again.
                        Log.e("One2OneTracker", "report service fail, ${it.dm_error}, ${it.error_msg}")
                    }
                    uploading = false
                }, {
                    // A failed request keeps every stored record.
                    Log.e("One2OneTracker", "report fail, ${it.dm_error}, ${it.error_msg}")
                    uploading = false
                }, onError = {
                    Log.e("One2OneTracker", "report error, ${it}\n${it.stackTraceToString()}")
                    uploading = false
                })
            }
        }
    }

    fun fetchConfig(callback: ((Boolean) -> Unit)) {
        // Without a host the callback is never invoked.
        val host = reportHost ?: return
        val url = "$host/api/cfg/config"
        ApiUtilsHolder.request(TrackerApi::class.java, {
            fetchConfig(url, ConfigRequest(AppInfoProvider.appName, "1.0.8"))
        }, {
            if (it.dm_error == 0) {
                Log.w("One2OneTracker", "config success")
                val mpc = it.data?.mpc
                // The result is true only when mpc is present and its switch is 1. A missing mpc
                // or a switch of 0 gives false.
                callback.invoke(mpc != null && mpc.switch == 1)
            } else {
                Log.e("One2OneTracker", "config service fail, ${it.dm_error}, ${it.error_msg}")
                callback.invoke(false)
            }
        }, {
            Log.e("One2OneTracker", "config fail, ${it.dm_error}, ${it.error_msg}")
            callback.invoke(false)
        }, onError = {
            Log.e("One2OneTracker", "config error, ${it}\n${it.stackTraceToString()}")
            callback.invoke(false)
        })
    }

}
