/*
 * Holds one live event's id, destination, type, messages and JSON payload; only userId can change
 * after construction.
 */
package com.galleza.windmoon

import org.json.JSONArray
import org.json.JSONObject

internal class LiveEventRecord(
    val liveId: String,
    val destination: Int,
    val event: String,
    var userId: Int,
    val type: String,
    val messages: JSONArray?,
    val json: JSONObject
) {
    init {
        MethodTrace.enter(84812)
        MethodTrace.exit(84812)
    }
}
