/*
 * Stores SLA record strings in a lazily opened MMKV instance under caller-given keys. record
 * evicts the record with the smallest numeric key once 200 are stored, and getRecords reads
 * entries back as key and content pairs. toJson wraps JSON record strings in an object under
 * "data".
 */
package com.galleza.windmoon

import com.tencent.mmkv.MMKV

import org.json.JSONArray
import org.json.JSONObject

object SlaRecordStore {

    private val mmkvLazy = lazy {
        checkNotNull(MMKV.mmkvWithID("APM_SLA_RECORDER")) {
            "Init MMKV fail."
        }
    }

    private val mmkv: MMKV
        get() = mmkvLazy.value

    /**
     * 获取记录数量
     *
     * @return 数量
     */
    fun getRecordCount(): Int {
        return mmkv.allKeys()?.size ?: 0
    }

    /**
     * 添加记录
     *
     * @param content 记录内容
     */
    fun record(key: String, content: String) {
        AppLog.debugCaller("APM_SLA", "Record SLA: $content")
        var count = getRecordCount()
        // Once 200 or more records are stored, one is evicted before writing. Every key must parse
        // as a Long, or toLong throws. For example, keys 5, 12 and 9 evict 5.
        if (count >= 200) {
            val keys = mmkv.allKeys()
            if (keys != null) {
                // Drop the record with the smallest numeric key
                val index = keys.map { it.toLong() }.minOrNull()?.toString()
                if (index != null) {
                    remove(index)
                }
            }
        }
        mmkv.putString(key, content)
    }

    /**
     * 获取所有记录
     *
     * @return 记录集合
     */
    fun getRecords(): List<Pair<String, String>> {
        return mmkv.allKeys()?.mapNotNull {
            mmkv.getString(it, "")?.let { content ->
                it to content
            }
        } ?: emptyList()
    }

    fun toJson(records: List<String>): String {
        return JSONObject().apply {
            val data = JSONArray().apply {
                for (record in records) {
                    // Each record must be a JSON object string, or JSONObject throws.
                    val entry = JSONObject(record)
                    put(entry)
                }
            }
            put("data", data)
        }.toString()
    }

    fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    fun removeAll(keys: List<String>) {
        mmkv.removeValuesForKeys(keys.toTypedArray())
    }

}
