/*
 * Listens for the "update.fetch" event under the "s.m" key, takes the first object of the
 * message's "ms" array, logs it, parses it with Gson into an AppUpdateConnBean and passes it to
 * the callback.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.component.AppUpdateConnBean
import com.quavatro.ingkee.mechanism.config.InkeConfig
import org.json.JSONObject

class AppUpdateFetchHandler(onNew: (AppUpdateConnBean) -> Unit) :
    EventSubscriber(MS, EVENT_FETCH_UPDATE) {

    private val onNewCallback = onNew

    override fun onEvent(msg: JSONObject) {

        (msg.optJSONArray("ms")?.optJSONObject(0)?.toString())?.let {

            AppLog.info(AppUtils.formatLogMessage("update fetch ms: $it"))

            // A parse failure gives null, and the elvis swaps in a default AppUpdateConnBean, so
            // the callback still runs; it is skipped only when "ms" is missing or empty, or its
            // first element isn't an object.
            onNewCallback(try {
                AppUtils.getGson().fromJson(it, AppUpdateConnBean::class.java)
            } catch (e: Exception) {
                // The parse error is logged only in debug packages.
                if (InkeConfig.isDebugPkg) AppLog.errorLine(e.toString())
                null
            } ?: AppUpdateConnBean())
        }
    }

    companion object {
        private const val MS = "s.m"
        private const val EVENT_FETCH_UPDATE = "update.fetch"
    }
}
