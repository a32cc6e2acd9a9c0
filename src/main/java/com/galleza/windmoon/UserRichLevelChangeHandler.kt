/*
 * Handles user.localtycoonchange messages. onEvent takes the first object of the "ms" array,
 * parses it with Gson into a UserLevelChangeBean and passes it to the callback given at
 * construction.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.component.UserLevelChangeBean
import com.quavatro.ingkee.mechanism.config.InkeConfig
import org.json.JSONObject

class UserRichLevelChangeHandler(onNew: (UserLevelChangeBean) -> Unit) : BaseMessageHandler("s.m", "user.localtycoonchange") {

    private val callback: (UserLevelChangeBean) -> Unit

    init {
        callback = onNew
    }

    companion object {}

    override fun onEvent(msg: JSONObject) {
        msg.optJSONArray("ms")?.let {
            // An empty "ms", or a first entry that is not an object, skips the callback.
            val ms = it.optJSONObject(0)
            ms?.let {
                val msString = ms.toString()
                LogUtils.info("get user rich level change ms: $msString".formatLogMessage())
                // A parse failure is logged only in debug builds and replaced by a default bean.
                // The callback still fires whenever a first object exists.
                val bean = try {
                    AppUtils.getGson().fromJson(msString, UserLevelChangeBean::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        LogUtils.error(e.toString())
                    }
                    null
                }
                callback.invoke(bean ?: UserLevelChangeBean())
            }
        }
    }
}
