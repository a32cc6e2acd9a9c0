/*
 * Handles "user.intimacychange" events by reading the first object in the message's "ms" array and
 * passing its fields to the onNew callback.
 */
package com.galleza.windmoon

import org.json.JSONObject

internal class IntimacyChangeHandler(
        private val onNew: (talkId: Int, content: String, currentLovedNum: Float, dayIncrContent: String, showGuardianButton: Int) -> Unit
) : EventHandler("s.m", "user.intimacychange") {
    override fun onEvent(msg: JSONObject) {
        MethodTracer.enter(9102)
        // A missing or empty "ms" array skips the callback.
        msg.optJSONArray("ms")?.optJSONObject(0)?.apply {
            // Missing tid and show_guardian_button fall back to 0.
            val talkId = optInt("tid", 0)
            val content = optString("content", "") ?: ""
            // A missing or non-numeric total_count becomes -1.0, which is then narrowed to Float
            // for the callback.
            val totalCount = optDouble("total_count", -1.0)
            val dayIncrContent = optString("day_incr_content", "") ?: ""
            val showGuardianButton = optInt("show_guardian_button", 0)

            AppLog.debug(LogFormat.format("intimacy update " +
                    "content: $content, count: $totalCount, showGuardianButton = $showGuardianButton"
            ))
            onNew(talkId, content, totalCount.toFloat(), dayIncrContent, showGuardianButton)
        }
        MethodTracer.exit(9102)
    }

    companion object
}
