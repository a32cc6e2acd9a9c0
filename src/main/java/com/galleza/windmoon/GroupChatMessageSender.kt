/*
 * Keeps the local message list for one group chat and sends new text and image messages, throttled
 * to one per sendInterval seconds. Each send first gets a token from NetMobSecComponent, then on
 * an IO coroutine builds the content (uploading an image if needed). It adds a placeholder bean to
 * localMessages on the main thread and posts the request through RequestLauncher. A server reply
 * updates that placeholder in place, and a failure rewrites its tips and marks it failed.
 * hasChanges is raised whenever the list or a bean in it changes, and resendMessage replaces a
 * failed bean with a fresh send.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatImageContent
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.galleza.soulmatch.bean.GroupChatTipsContent
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.http.ApiChatGroupSendBean
import com.galleza.soulmatch.http.ApiChatGroupSendParam
import com.galleza.soulmatch.networkretrofit.UploadType
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.functions.Action1

/**
 * sendInterval is in seconds; canSend multiplies it by 1000 to compare against millisecond
 * timestamps.
 */
class GroupChatMessageSender(val liveId: Int, private val sendInterval: Int) {

    /**
     * Holds both server messages added through addMessage/addMessages and local placeholders
     * created by createMessage; deleted messages are never added.
     */
    val localMessages = arrayListOf<GroupChatBean>()
    /**
     * Beans currently being resent, so that a repeated resend of the same bean is ignored until
     * its request completes or is throttled.
     */
    private val resendingMessages = hashSetOf<GroupChatBean>()
    /**
     * Millisecond timestamp of the last send that canSend allowed; resendMessage also compares it
     * to detect throttling.
     */
    private var lastSendTime = 0L
    /**
     * Set on every change to localMessages or to a bean in it; nothing here resets it.
     */
    var hasChanges = false

    var hasSentMessage = false

    init {
        Trace.enter(21405)
        Trace.exit(21405)
    }

    fun addMessage(message: GroupChatBean) {
        Trace.enter(21363)
        if (message.isDel()) {
            Logger.info("message is del messageId: ${message.msgId}".formatLogMessage())
            Trace.exit(21363)
            return
        }
        hasChanges = true
        // A message flagged as the sender's own counts as sent, just like a send started through
        // sendMessage.
        if (message.isSenderFlag()) {
            hasSentMessage = true
        }
        localMessages.add(message)
        Trace.exit(21363)
    }

    fun addMessages(messages: List<GroupChatBean>) {
        Trace.enter(21365)
        // Holds the messages that are not deleted; if all of them are deleted, nothing is added
        // and hasChanges stays untouched.
        val delList = messages.filterNot { it.isDel() }
        if (delList.isEmpty()) {
            Logger.info("message is del before: ${messages.map { it.msgId }} after: ${delList.map { it.msgId }}".formatLogMessage())
            Trace.exit(21365)
            return
        }
        hasChanges = true
        localMessages.addAll(delList)
        Trace.exit(21365)
    }

    fun removeMessage(messageId: Long) {
        Trace.enter(21368)
        // Only the first bean with this msgId is removed; an unknown id is a no-op.
        val removeMessage = localMessages.find { it.msgId == messageId }
        if (removeMessage != null) {
            localMessages.remove(removeMessage)
            hasChanges = true
            Trace.exit(21368)
            return
        }
        Trace.exit(21368)
    }

    fun sendText(content: GroupChatContent, callback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)?) {
        Trace.enter(21370)
        if (!canSend()) {
            Trace.exit(21370)
            return
        }
        // Text needs no preparation, so the content is always reported as ready and the request is
        // always made.
        sendMessage(GroupChatMessageType.TEXT, callback) { true to content }
        Trace.exit(21370)
    }

    fun sendImage(path: String, callback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)? = null) {
        Trace.enter(21373)
        if (!canSend()) {
            Trace.exit(21373)
            return
        }
        sendMessage(GroupChatMessageType.IMAGE, callback) content@{
            // A previously uploaded image with the same local path is reused, skipping the upload
            // and keeping its cached url and size.
            val cachedImage = ImageCacheComponent.getStore().findByPath(path)
            val pair = if (cachedImage == null) {
                null
            } else {
                Logger.info("sendImage path(cached): $path, ${cachedImage.url}".formatLogMessage())
                val cachedImageContent = GroupChatImageContent(path, cachedImage.width, cachedImage.height, cachedImage.url)
                true to GroupChatContent(imageContent = cachedImageContent, tipsContent = GroupChatTipsContent())
            }
            if (pair != null) {
                return@content pair
            }
            // Runs synchronously inside beforeSend, which sendMessage invokes on an IO coroutine,
            // so the upload does not block the caller.
            val imageUploadData = UploadType.IMAGE.uploadSync(path, null)
            val size = ImageUtils.getImageSize(path)
            val width = size.first
            val height = size.second
            val url = imageUploadData?.url ?: ""
            val success = imageUploadData?.isSuccess ?: false
            Logger.info("sendImage path(upload): $path, success: $success".formatLogMessage())
            // Only successful uploads are cached, in the background; any exception from the cache
            // write is swallowed.
            if (success) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        ImageCacheComponent.getStore().saveImage(path, width, height, url)
                    } catch (e: Exception) {
                        // a failed cache write does not affect the message
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        // nothing is done on the main thread afterwards
                    }
                }
            }
            val imageContent = GroupChatImageContent(path, width, height, url)
            // On failure the bean still gets created, but with a failure tip and a false flag, so
            // createMessage marks it LOCAL_FAIL and no request is sent.
            val tipsContent = if (success) GroupChatTipsContent() else GroupChatTipsContent("图片上传失败，请重试")
            return@content success to GroupChatContent(imageContent = imageContent, tipsContent = tipsContent)
        }
        Trace.exit(21373)
    }

    fun resendMessage(message: GroupChatBean) {
        Trace.enter(21402)
        Logger.info("GroupChatMessageStrategy resendMessage content: ${message.content}".formatLogMessage())
        // Returns early while the same bean is still pending from an earlier resend.
        if (resendingMessages.contains(message)) {
            Trace.exit(21402)
            return
        }
        resendingMessages.add(message)

        // The old bean is dropped because sendMessage creates a new placeholder; its index is kept
        // so it can be put back if the send is throttled.
        val resendIndex = localMessages.indexOf(message)
        if (!localMessages.remove(message)) {
            Logger.errorLine("GroupChatMessageStrategy localMessageList does not has resendMessage".formatLogMessage())
        }
        // Clears the pending mark once the request completes, whether it succeeded or not.
        val callback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)? = {
            resendingMessages.remove(message)
        }
        val resendContent: GroupChatContent? = try {
            gson.fromJson(message.content, GroupChatContent::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) {
                Logger.errorLine(e.toString())
            }
            null
        }
        if (resendContent == null) {
            Logger.errorLine("resendMessage content can not serialization content: $resendContent".formatLogMessage())
        }
        // Failure tips from the previous attempt are cleared so the new placeholder starts without
        // them.
        resendContent?.tipsContent?.apply {
            content = ""
            highlights = emptyList()
        }
        if (message.type == GroupChatMessageType.IMAGE.value) {
            val imageContent = resendContent?.imageContent
            var url = imageContent?.url
            // No server url means the earlier upload never succeeded, so the image is uploaded
            // again from its local path through sendImage, which applies the throttle.
            if (url.isNullOrBlank()) {
                url = imageContent?.localUrl ?: ""
                val previousSendTime = lastSendTime
                sendImage(url, callback)
                // canSend only updates lastSendTime when it allows a send, so an unchanged value
                // means sendImage returned without sending.
                if (lastSendTime == previousSendTime) {
                    // The send was throttled, so the old bean is put back and may be resent later.
                    if (resendIndex >= 0) {
                        localMessages.add(resendIndex, message)
                    }
                    resendingMessages.remove(message)
                }
            } else {
                // Already uploaded, so the stored content is sent again without a new upload and
                // without the throttle check.
                sendMessage(GroupChatMessageType.IMAGE, callback) { true to resendContent }
            }
        } else {
            // Text resends skip canSend; unreadable content falls back to an empty
            // GroupChatContent.
            sendMessage(GroupChatMessageType.TEXT, callback) { true to (resendContent ?: GroupChatContent()) }
        }
        Trace.exit(21402)
    }

    fun sendMessage(type: GroupChatMessageType, sendCallback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)?, beforeSend: () -> Pair<Boolean, GroupChatContent?>) {
        Trace.enter(21377)
        // The request needs this token, so nothing happens until the token source emits.
        NetMobSecComponent
            .getToken()
            .subscribe(object : Action1<String> {
                override fun call(ydToken: String) {
                    Trace.enter(21044)
                    launchSend(ydToken)
                    Trace.exit(21044)
                }

                private fun launchSend(ydToken: String) {
                    Trace.enter(21046)
                    GlobalScope.launch(Dispatchers.IO) {
                        // Set before beforeSend runs, so it is true even when an image upload
                        // later fails.
                        hasSentMessage = true
                        val pair = beforeSend()
                        val createResult = pair.first
                        val content = pair.second
                        // createMessage runs on the main thread and adds the placeholder to
                        // localMessages before any request, so the message appears at once as
                        // sending or failed.
                        val localMessage = withContext(Dispatchers.Main) {
                            this@GroupChatMessageSender.createMessage(type, content, createResult)
                        }
                        // The request is made only when beforeSend reported success; the per-call
                        // and shared callbacks run only for requests that were made.
                        if (createResult) {
                            RequestLauncher.launch(
                                GroupChatApi::class.java,
                                { api: GroupChatApi ->
                                    api.sendGroupMessage(ApiChatGroupSendParam(liveId, type.value, content!!, content.refs, ydToken))
                                },
                                { result: ApiResult<ApiChatGroupSendBean> ->
                                    val data = result.data
                                    // When the server returns the stored message, the placeholder
                                    // bean is updated in place instead of being replaced.
                                    val msg = data?.msg
                                    if (msg != null) {
                                        hasChanges = true
                                        localMessage.changeInfo(msg)
                                    }
                                },
                                onComplete = { result: ApiResult<ApiChatGroupSendBean>? ->
                                    sendCallback?.invoke(result)
                                    this@GroupChatMessageSender.sendCallback?.invoke(result)
                                    if (result?.errorCode == 0) {
                                        Logger.info("GroupChatMessageStrategy message send success".formatLogMessage())
                                    } else {
                                        // A null result or any non-zero errorCode counts as
                                        // failure.
                                        applySendFailure(result, content, localMessage)
                                    }
                                }
                            )
                        }
                    }
                    Trace.exit(21046)
                }
            })
        Trace.exit(21377)
    }

    private fun canSend(): Boolean {
        Trace.enter(21383)
        // For example, with sendInterval 3 and lastSendTime 10000, a call at 12500 is rejected
        // (12500 > 13000 is false) and shows a toast, while a call at 13001 passes. The comparison
        // is strict, so a call at exactly 13000 is also rejected.
        val flag = System.currentTimeMillis() > lastSendTime + sendInterval * 1000
        if (!flag) {
            "您说得太快了".postToast()
        }
        if (flag) {
            // Only an allowed send moves the window, so rejected taps do not extend the wait.
            lastSendTime = System.currentTimeMillis()
        }
        Trace.exit(21383)
        return flag
    }

    private fun createMessage(type: GroupChatMessageType, content: GroupChatContent?, success: Boolean): GroupChatBean {
        Trace.enter(21386)
        val time = System.currentTimeMillis() / 1000
        // A negative id based on the current milliseconds marks the bean as local until changeInfo
        // applies the server message.
        val id = -System.currentTimeMillis()
        // Timestamps are in seconds, while the id uses milliseconds; the status ordinal depends on
        // whether content preparation succeeded.
        val newMessage = GroupChatBean(id, type.value, 1, content.toJson(), time.toInt(), time.toInt(),
            (if (success) MessageStatus.LOCAL_SENDING else MessageStatus.LOCAL_FAIL).ordinal,
            0, 0, 0L, false, UserModel.EMPTY, UserModel.EMPTY)
        hasChanges = true
        localMessages.add(newMessage)
        Trace.exit(21386)
        return newMessage
    }

    private fun applySendFailure(result: ApiResult<ApiChatGroupSendBean>?, content: GroupChatContent?, message: GroupChatBean) {
        Trace.enter(21387)
        Logger.info("GroupChatMessageStrategy message send fail".formatLogMessage())
        if (result == null) {
            content!!.tipsContent = GroupChatTipsContent("当前网络不可用，请检查网络设置")
        } else {
            // Prefers the tips carried in the server's returned message and falls back to the
            // network-unavailable tip when the result carries no message.
            content!!.tipsContent = (result.data?.msg?.parsedContent()?.tipsContent ?: GroupChatTipsContent("当前网络不可用，请检查网络设置"))
        }
        message.content = content.toJson()
        // isChange and hasChanges together signal that this existing bean must be redrawn with its
        // new content and failed status.
        message.messageStatus = MessageStatus.LOCAL_FAIL.ordinal
        message.isChange = true
        hasChanges = true
        Trace.exit(21387)
    }

    /**
     * Shared listener called after the per-call callback for every completed request, including
     * resends.
     */
    var sendCallback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)? = null
}
