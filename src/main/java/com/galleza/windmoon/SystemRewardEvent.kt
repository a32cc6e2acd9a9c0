/*
 * Parses a reward push message into a SystemRewardBean and passes it to the callback.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.component.SystemRewardBean
import com.quavatro.ingkee.mechanism.config.InkeConfig
import org.json.JSONObject

class SystemRewardEvent(private val onNew: (bean: SystemRewardBean) -> Unit) : JsonEventListener("s.m", "redpack.manual") {

    companion object {}

    override fun onEvent(msg: JSONObject) {
        // Only the first object of the "ms" array is used. If the array or that object is missing,
        // onNew is not called.
        msg.optJSONArray("ms")?.optJSONObject(0)?.let {
            AppLog.info(formatLogMessage("get system reward ms: $it"))

            // If parsing fails or returns null, a default bean is used instead. Errors are logged
            // only in debug builds.
            val bean = try {
                GsonProvider.getGson().fromJson<SystemRewardBean>(it.toString(), SystemRewardBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    AppLog.errorLine(e.toString())
                }
                null
            } ?: SystemRewardBean()

            onNew(bean)
        }
    }
}
