/*
 * Holds an activity share payload under the JSON key activity_link_content; parse builds it from a
 * JSON string and never returns null.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.windmoon.GsonHolder
import com.galleza.windmoon.errorLine
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.mechanism.config.InkeConfig

class IMH5ActivityShareContentExt(
    @field:SerializedName("activity_link_content")
    val h5ActivityShareContent: IMH5ActivityShareContent = IMH5ActivityShareContent()
) : IMSendContent() {

    companion object {
        fun parse(json: String): IMH5ActivityShareContentExt {
            return try {
                GsonHolder.getGson().fromJson(json, IMH5ActivityShareContentExt::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    e.toString().errorLine()
                }
                // A parse failure, or Gson yielding null, falls through to a default wrapper whose
                // fields are all empty strings.
                null
            } ?: IMH5ActivityShareContentExt()
        }
    }
}
