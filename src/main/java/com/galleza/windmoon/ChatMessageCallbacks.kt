/*
 * Turns chat-message sending and intimacy-list fetching into callbacks. IntimacyMessageFetcher
 * hands each fetch to an IntimacyMsgListLoader through TaskRunner. Each send callback is an
 * Action1 that receives a token string and passes it to ChatMessageService.sendMessage along with
 * its message type. It also passes a block that builds the content and returns a success flag. The
 * image and voice blocks upload the local file synchronously first, and image uploads are stored
 * in ImageCacheComponent so that a repeated path skips the upload.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.IMImageContent
import com.galleza.soulmatch.bean.IMImageContentExt
import com.galleza.soulmatch.bean.IMTextContent
import com.galleza.soulmatch.bean.IMTextContentExt
import com.galleza.soulmatch.bean.IMVoiceContent
import com.galleza.soulmatch.bean.IMVoiceContentExt
import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiV2IntimacyMsgListParam
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import com.galleza.soulmatch.networkretrofit.UploadType
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.functions.Action1

/**
 * Named subclass so that Gson can capture the generic List<IMMessageReceiveBean> type at runtime.
 */
class MessageListTypeToken : TypeToken<List<IMMessageReceiveBean>>()

class IntimacyMessageFetcher {
    private val repository = IntimacyMsgRepository

    /**
     * Typed as a function so that fetch can call the loader directly; fetch does not keep the Job
     * it returns.
     */
    val fetchTask: (ApiV2IntimacyMsgListParam, Boolean, ((StrategyStatus, Boolean, Long, List<ConversationBean>) -> Unit)?) -> Job = IntimacyMsgListLoader()

    fun fetch(
        param: ApiV2IntimacyMsgListParam,
        isLoopFetch: Boolean,
        callback: ((StrategyStatus, Boolean, Long, List<ConversationBean>) -> Unit)?
    ) {
        // The loader call is handed to TaskRunner.execute instead of running inline; the callback
        // is passed through unchanged and may be null.
        TaskRunner.execute { fetchTask(param, isLoopFetch, callback) }
    }
}

class TextSendCallback(
    private val service: ChatMessageService,
    private val function: ((ApiV2MessageSendBean?, Boolean) -> Unit)?,
    val text: String
) : Action1<Any?> {
    /**
     * Expects a non-null String token, which becomes ydToken; any other argument fails the cast
     * before anything is sent.
     */
    override fun call(t: Any?) {
        sendText(t as String)
    }

    fun sendText(ydToken: String) {
        // Text needs no upload, so this block always reports success.
        service.sendMessage(MessageType.TEXT, function, ydToken) { true to IMTextContentExt(
            IMTextContent(text)
        )
        }
    }
}

class ImageSendCallback(
    val service: ChatMessageService,
    private val function: ((ApiV2MessageSendBean?, Boolean) -> Unit)?,
    val path: String
) : Action1<Any?> {
    override fun call(t: Any?) {
        sendImage(t as String)
    }

    fun sendImage(ydToken: String) {
        service.sendMessage(MessageType.IMAGE, function, ydToken) {
            // A path that was uploaded before reuses its stored size and URL and skips the upload.
            val imageCache = ImageCacheComponent.getStore().findByPath(path)
            if (imageCache != null) {
                ImLog.info(LogFormatter.format("sendImage path(cached): $path, ${imageCache.url}"))
                return@sendMessage true to IMImageContentExt(
                    IMImageContent(
                        path,
                        imageCache.width,
                        imageCache.height,
                        imageCache.url
                    )
                ).apply {
                    // Clears tips on the cached result; the upload path below sets tips explicitly
                    // instead.
                    clearTips()
                }
            }
            // Blocking upload inside the content block; a null response counts as failure and
            // gives an empty URL.
            val response = UploadType.IMAGE.uploadSync(path, null)
            // Width and height come from the local file, not from the upload response.
            val (width, height) = ImageUtils.getImageSize(path)
            val url = response?.url ?: ""
            val success = response?.isSuccess ?: false
            ImLog.info(LogFormatter.format("sendImage path(upload): $path, success: $success"))
            if (success) {
                // The cache write runs on an IO coroutine so that the block returns without
                // waiting; save errors are swallowed, so the next send of this path uploads again.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        ImageCacheComponent.getStore().saveImage(path, width, height, url)
                    } catch (ignore: Exception) {
                    }
                    GlobalScope.launch(Dispatchers.Main) {

                    }
                }
            }
            // A failed upload still returns content, with the flag false and a retry tip for the
            // user.
            success to IMImageContentExt(IMImageContent(path, width, height, url)).apply {
                tips = if (success) "" else "图片上传失败，请重试"
            }
        }
    }
}

class VoiceSendCallback(
    private val service: ChatMessageService,
    private val function: ((ApiV2MessageSendBean?, Boolean) -> Unit)?,
    val voicePath: String,
    val duration: Int
) : Action1<Any?> {
    override fun call(t: Any?) {
        sendVoice(t as String)
    }

    fun sendVoice(ydToken: String) {
        service.sendMessage(MessageType.VOICE, function, ydToken) {
            // Voice has no cache, so every send uploads voicePath again, with the same
            // null-response handling as images.
            val response = UploadType.VOICE.uploadSync(voicePath, null)
            val success = response?.isSuccess ?: false
            ImLog.info(LogFormatter.format("sendVoice path: $voicePath, success: $success"))
            val url = response?.url ?: ""
            success to IMVoiceContentExt(IMVoiceContent(voicePath, duration, url)).apply {
                tips = if (success) "" else "语音上传失败，请重试"
            }
        }
    }
}
