/*
 * Wraps an emotion payload as sendable content under the JSON key soogif_content, and the
 * companion parses JSON with a shared Gson and never returns null.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.Logger
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.mechanism.config.InkeConfig

class IMEmotionContentExt(
        @SerializedName("soogif_content")
        var emotionContent: IMEmotionContent = IMEmotionContent()
): IMSendContent() {
    companion object EmotionContentParser {
        /**
         * Parses [json] into an [IMEmotionContentExt], falling back to an empty instance on failure.
         */
        fun parseJson(json: String): IMEmotionContentExt {
            val result: IMEmotionContentExt? = try {
                ViewHolderHelpers.getGson().fromJson(json, IMEmotionContentExt::class.java)
            } catch (e: Exception) {
                // Errors are logged only in debug packages, so other builds fail silently.
                if (InkeConfig.isDebugPkg) Logger.errorLine(e.toString())
                null
            }
            // A null result, from a failed parse or JSON that is literally null, becomes an empty
            // instance.
            return result ?: IMEmotionContentExt()
        }
    }
}
