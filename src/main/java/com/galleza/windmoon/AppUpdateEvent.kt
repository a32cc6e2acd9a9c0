package com.galleza.windmoon

import com.galleza.soulmatch.update.entity.UpdateResult
import org.json.JSONObject

/**
 * The answer to the app's "update.check" report on the long connection: the first entry of "ms"
 * parsed as an [UpdateResult] (its data is the new version, if any).
 */
class AppUpdateEvent(private val onNew: (UpdateResult) -> Unit) : EventHandler("s.m", "update.check") {
    override fun onEvent(msg: JSONObject) {
        msg.optJSONArray("ms")?.optJSONObject(0)?.let {
            val result = try {
                GsonProvider.getGson().fromJson(it.toString(), UpdateResult::class.java)
            } catch (e: Exception) {
                AppLog.errorLine(e.toString())
                null
            }
            result?.let(onNew)
        }
    }
}

/** The long connection's settings for this app. */
object AppConstants {
    /** The app's id in the long connection's handshake (ConnectionSetup's appId, 60002). */
    const val appId = 60002

    fun logError() {
        Logger.errorLine("ConnectionComponent.getConfig() failed")
    }
}
