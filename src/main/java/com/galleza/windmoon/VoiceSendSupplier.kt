/*
 * Uploads a recorded voice file through uploadSync each time it is invoked. It returns the upload
 * outcome together with voice content built from the local path, the duration and the returned
 * URL.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.IMVoiceContent
import com.galleza.soulmatch.bean.IMVoiceContentExt
import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.networkretrofit.UploadType

class VoiceSendSupplier(private val path: String, private val duration: Int) : () -> Pair<Boolean, IMSendContent> {
    override fun invoke(): Pair<Boolean, IMSendContent> {
        MethodTrace.enter(20762)
        val result = UploadType.VOICE.uploadSync(path, null)
        // A null upload result counts as failure, and the URL then falls back to an empty string.
        val success = result?.isSuccess ?: false
        Logger.info(formatLogMessage("sendVoice path: $path, success: $success"))
        val content = IMVoiceContentExt(IMVoiceContent(path, duration, result?.url
                ?: "")).apply {
            // A failed upload carries a user-facing failure message in tips, which stays empty on
            // success; the pair's flag mirrors the same success value.
            tips = if (!success) "语音上传失败，请重试" else ""
        }
        val pair = success to content
        MethodTrace.exit(20762)
        return pair
    }
}
