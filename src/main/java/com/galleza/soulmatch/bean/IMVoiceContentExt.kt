/*
 * Wraps a voice clip as sendable content and rebuilds it from JSON. handleMessage never returns
 * null: a failed or null parse yields a default instance.
 */
package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.windmoon.GsonHolder
import com.galleza.windmoon.Logger
import com.quavatro.ingkee.mechanism.config.InkeConfig

class IMVoiceContentExt(var audio_content: IMVoiceContent = IMVoiceContent()) : IMSendContent() {

    /**
     * The clip is empty only when neither the remote url nor the local path is set; sessionType is
     * not used.
     */
    override fun isEmpty(sessionType: Int): Boolean {
        return audio_content.url.isBlank() && audio_content.localUrl.isBlank()
    }

    companion object {
        fun handleMessage(json : String) :IMVoiceContentExt {
            return try {
                val parsed = GsonHolder.getGson().fromJson(json, IMVoiceContentExt::class.java)
                parsed ?: IMVoiceContentExt()
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    Logger.errorLine(e.toString())
                }
                IMVoiceContentExt()
            }
        }
    }
}
