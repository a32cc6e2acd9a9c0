/*
 * Subscribes to "user.charmchange" events on the "s.m" channel and hands the first entry of each
 * message's "ms" array to the constructor callback, parsed by Gson into a UserLevelChangeBean.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.component.UserLevelChangeBean
import com.quavatro.ingkee.mechanism.config.InkeConfig
import org.json.JSONObject

class CharmLevelChange(onNew: (UserLevelChangeBean) -> Unit) : EventSubscriber("s.m", PROTOCOL) {
    private val callback = onNew

    companion object CharmMessageCompanion {
        private const val PROTOCOL = "user.charmchange"
    }

    override fun onEvent(msg: JSONObject) {
        // The callback does not fire when "ms" is missing or empty, or when its first element is
        // not a JSON object.
        msg.optJSONArray("ms")?.optJSONObject(0)?.toString()?.also {
            Logger.info("get user charm level change ms: $it".formatLogMessage())
            // Falls back to an empty bean when parsing fails
            callback(try {
                CommonUtils.getGson().fromJson(it, UserLevelChangeBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    Logger.errorLine("$e")
                }
                null
            } ?: UserLevelChangeBean())
        }
    }
}
