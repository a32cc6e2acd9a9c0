/*
 * Keeps an in-memory list of messages for one group chat, keyed by liveId, and raises the changed
 * flag on every mutation. Sending goes through one path: a caller's beforeSend block yields an ok
 * flag and content, a placeholder message is added on the main thread, and only when ok is true is
 * the request sent through RequestLauncher. On success the placeholder is updated from the server
 * message and the "family" conversation preview is refreshed. On failure the placeholder is marked
 * LOCAL_FAIL with a tip, and resendMessage can later replace it. Instances are registered in a
 * companion SparseArray by room id, and release drops that entry.
 */
package com.galleza.windmoon

import android.util.SparseArray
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

/**
 * Keeps the local message list of one family group chat and sends its messages.
 */
class GroupChatMessageStrategy(val liveId: Int, private val sendInterval: Int = 1) {

    /**
     * Dirty flag, set to true by every add, change, remove or send and never reset within this
     * class.
     */
    var changed = false

    /**
     * Becomes true when an added message carries the sender flag or when any send starts.
     */
    var selfMessage = false

    /**
     * Local messages in insertion order; send placeholders are added on the main thread.
     */
    val messages = arrayListOf<GroupChatBean>()

    /**
     * Time of the last accepted send, in epoch milliseconds; 0 lets the next send through at once.
     */
    private var lastSendTime = 0L

    /**
     * Clears this room's registry slot, so getInstance(liveId) returns null afterwards.
     */
    fun release() {
        putInstance(liveId, null)
    }

    /**
     * Skips messages that fail canShowOut; otherwise the family conversation's message list is
     * replaced by this single entity, which also becomes its last message and preview string.
     */
    private fun showNotification(message: GroupChatBean) {
        if (!message.canShowOut()) return
        ConversationRepository.updateConversation("family") { oldCon, oldRel ->
            oldRel.messages.clear()
            val entity = message.toMessageEntity()
            oldRel.messages.add(entity)
            oldRel.lastMessage.target = entity
            oldCon.lastMsgRowString = entity.rawString
            true
        }
    }

    fun addMessage(message: GroupChatBean) {
        Logger.info(formatLogMessage("familyGroupMessageStrategy addMessage messageId: ${message.msgId}"))
        if (message.isDel()) {
            Logger.info(formatLogMessage("message is del messageId: ${message.msgId}"))
            return
        }
        changed = true
        // Only messages with the sender flag set selfMessage; other messages leave it as it was.
        if (message.isSenderFlag()) {
            selfMessage = true
        }
        messages.add(message)
        showNotification(message)
    }

    /**
     * Bulk variant that drops deleted messages but, unlike addMessage, neither touches selfMessage
     * nor updates the conversation preview.
     */
    fun addMessages(list: List<GroupChatBean>) {
        Logger.info(formatLogMessage("familyGroupMessageStrategy addMessage messageId: ${list.map { it.msgId }}"))
        val unDelMessage = list.filter { !it.isDel() }
        Logger.info(formatLogMessage("message is del unDelMessage: ${unDelMessage.map { it.msgId }}"))
        // When every message is deleted or the list is empty, changed stays untouched.
        if (unDelMessage.isEmpty()) return
        changed = true
        messages.addAll(unDelMessage)
    }

    fun changeMessage(messageId: Long, block: GroupChatBean.() -> Unit) {
        Logger.info(formatLogMessage("familyGroupMessageStrategy changeMessage messageId: $messageId"))
        val message = findMessage(messageId)
        message ?: return
        message.block()
        // This flags the message and the list as changed, and it does nothing when the id is not found.
        message.isChange = true
        changed = true
    }

    /**
     * Linear search that returns the first match, or null when no message has this id.
     */
    fun findMessage(messageId: Long): GroupChatBean? {
        return messages.firstOrNull { it.msgId == messageId }
    }

    /**
     * Removes only the first message with this id; an unknown id leaves changed as it was.
     */
    fun removeMessage(messageId: Long) {
        val message = findMessage(messageId)
        message ?: return
        messages.remove(message)
        changed = true
    }

    /**
     * A throttled call returns without invoking the callback and adds no placeholder.
     */
    fun sendText(content: GroupChatContent, callback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)?) {
        if (!canSendNow()) {
            return
        }
        sendMessage(GroupChatMessageType.TEXT, callback) { true to content }
    }

    /**
     * The failed entry is removed, and sendMessage adds a fresh placeholder for the retry, so the
     * list holds one copy of the message.
     */
    fun resendMessage(message: GroupChatBean) {
        val resendContent = "GroupChatMessageStrategy resendMessage content: ${message.content}"
        Logger.info(formatLogMessage(resendContent))
        // Guards against a second resend of the same message while one is still in flight; the
        // entry is cleared by afterSend when the request completes.
        if (resendingMessages.contains(message)) {
            return
        }

        resendingMessages.add(message)
        if (!messages.remove(message)) {
            val messageContent = "GroupChatMessageStrategy localMessageList does not has resendMessage"
            Logger.errorLine(formatLogMessage(messageContent))
        }

        val afterSend: (ApiResult<ApiChatGroupSendBean>?) -> Unit = { resendingMessages.remove(message) }
        val content = message.content

        // Stored content is JSON; unparsable content becomes null, and text and H5 resends then go
        // out with an empty GroupChatContent.
        val resendMessageContent: GroupChatContent? = try {
            getGson().fromJson(content, GroupChatContent::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg) {
                Logger.errorLine(e.toString())
            }
            null
        }
        if (resendMessageContent == null) {
            Logger.errorLine(formatLogMessage("resendMessage content can not serialization content: ${content}"))
        }
        // Clears the old failure tip so it is not sent along with the retried content.
        resendMessageContent?.tipsContent?.apply {
            this.content = ""
            highlights = emptyList()
        }
        // An image with a non-blank url was already uploaded and is resent as is; a blank url
        // means the upload itself failed.
        if (message.type == GroupChatMessageType.IMAGE.value) {
            val imagePath = resendMessageContent?.imageContent?.url
            if (imagePath.isNullOrBlank()) {
                // Not uploaded yet: upload the local file again
                val path = resendMessageContent?.imageContent?.localUrl ?: ""
                // Like the other resend paths, a resend is not held back by the send interval.
                lastSendTime = 0L
                sendImage(path, afterSend)
            } else {
                sendMessage(GroupChatMessageType.IMAGE, afterSend) { true to resendMessageContent }
            }
        } else if (message.type == GroupChatMessageType.H5_ACTIVITY.value) {
            sendMessage(GroupChatMessageType.H5_ACTIVITY, afterSend) { true to (resendMessageContent ?: GroupChatContent()) }
        } else {
            sendMessage(GroupChatMessageType.TEXT, afterSend) { true to (resendMessageContent ?: GroupChatContent()) }
        }
    }

    /**
     * On a cache hit the stored url and size are reused without an upload; otherwise the file is
     * uploaded synchronously inside beforeSend, which runs on the IO dispatcher.
     */
    fun sendImage(path: String, callback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)? = null) {
        if (!canSendNow()) {
            return
        }
        sendMessage(GroupChatMessageType.IMAGE, callback) {
            val pathCache = ImageCacheComponent.getStore().findByPath(path)
            pathCache?.let {
                Logger.info(formatLogMessage("sendImage path(cached): $path, ${it.url}"))
                return@sendMessage true to GroupChatContent(
                    imageContent = GroupChatImageContent(
                        localUrl = path,
                        width = it.width,
                        height = it.height,
                        url = it.url),
                    tipsContent = GroupChatTipsContent())
            }

            val result = UploadType.IMAGE.uploadSync(path, null)
            val size = ImageUtils.getImageSize(path)
            val uploadOk = result?.isSuccess ?: false
            Logger.info(formatLogMessage("sendImage path: $path, success: $uploadOk"))
            // A successful upload is cached in the background, so a later send or resend of the
            // same path skips the upload; cache errors are ignored.
            if (uploadOk) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        ImageCacheComponent.getStore()
                            .saveImage(path, size.first, size.second, result?.url ?: "")
                    } catch (e: Exception) {
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                    }
                }
            }
            // A failed upload returns false, so sendMessage only adds a LOCAL_FAIL placeholder
            // that carries the upload-failed tip and sends no request.
            return@sendMessage uploadOk to GroupChatContent(
                imageContent = GroupChatImageContent(
                    localUrl = path,
                    width = size.first,
                    height = size.second,
                    url = result?.url ?: ""),
                tipsContent = if (uploadOk) GroupChatTipsContent() else GroupChatTipsContent("图片上传失败，请重试"))
        }
    }

    fun sendMessage(
        msgType: GroupChatMessageType,
        callback: ((ApiResult<ApiChatGroupSendBean>?) -> Unit)?,
        beforeSend: () -> Pair<Boolean, GroupChatContent?>
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            selfMessage = true
            // beforeSend runs on the IO dispatcher, so blocking work such as an upload is allowed
            // inside it.
            val (preCondition, content) = beforeSend()
            // The placeholder is added even when preCondition is false, so a failed message still
            // shows in the list and can be resent.
            val localMessage = withContext(Dispatchers.Main) { buildLocalMessage(msgType, content, preCondition) }
            if (!preCondition) {
                return@launch
            }
            RequestLauncher.launch(
                ChatGroupApi::class.java,
                request = { api ->
                    val param = ApiChatGroupSendParam(liveId, msgType.value, content!!, content.refs)
                    api.sendGroupMessage(param)
                },
                onSuccess = {
                    val data = it.data
                    val message = data?.msg
                    message?.let { msg ->
                        changed = true
                        localMessage.changeInfo(msg)
                        showNotification(msg)
                    }
                },
                onComplete = {
                    callback?.invoke(it)
                    if (it != null && it.errorCode == 0) {
                        Logger.info(formatLogMessage("GroupChatMessageStrategy message send success"))
                    } else {
                        // A null result or any nonzero errorCode counts as a failure; the caller's
                        // callback has already run by this point.
                        handleSendFailure(it, content!!, localMessage)
                    }
                }
            )
        }
    }

    // Allows one message per sendInterval seconds
    private fun canSendNow(): Boolean {
        // Strict comparison: with sendInterval 1 and lastSendTime 10000, a call at 10800 or at
        // 11000 is refused with a toast, and a call at 11001 passes and sets lastSendTime to
        // 11001.
        val preCondition = System.currentTimeMillis() > sendInterval * 1000 + lastSendTime
        if (!preCondition) {
            ToastUtils.postToast("您说得太快了")
        }
        if (preCondition) {
            lastSendTime = System.currentTimeMillis()
        }
        return preCondition
    }

    /**
     * Builds a placeholder whose id is the negated millisecond clock and whose two time fields
     * hold whole seconds; for example, a clock of 1234567 gives id -1234567 and times of 1234.
     */
    private fun buildLocalMessage(
        msgType: GroupChatMessageType,
        content: GroupChatContent?,
        preCondition: Boolean
    ): GroupChatBean {
        val local = (System.currentTimeMillis() / 1000).toInt()
        val current = System.currentTimeMillis()
        val message = GroupChatBean(
            -current,
            msgType.value,
            1,
            content.toJson(),
            local,
            local,
            if (preCondition) MessageStatus.LOCAL_SENDING.ordinal else MessageStatus.LOCAL_FAIL.ordinal,
            0,
            0,
            0,
            false,
            UserModel.EMPTY,
            UserModel.EMPTY
        )
        changed = true
        messages.add(message)
        return message
    }

    /**
     * Prefers the tip from the server's returned message; a null result or a missing tip falls
     * back to the default network-unavailable tip.
     */
    private fun handleSendFailure(
        result: ApiResult<ApiChatGroupSendBean>?,
        content: GroupChatContent,
        localMessage: GroupChatBean
    ) {
        Logger.info(formatLogMessage("GroupChatMessageStrategy message send fail"))
        if (result == null) {
            content.tipsContent = GroupChatTipsContent("当前网络不可用，请检查网络设置")
        } else {
            val tipsContent = result.data?.msg?.content_2?.tipsContent ?: GroupChatTipsContent("当前网络不可用，请检查网络设置")
            content.tipsContent = tipsContent
        }
        // Writes the tip back into the placeholder's JSON content, so a later resendMessage parses
        // it and clears it again.
        localMessage.content = content.toJson()
        localMessage.messageStatus = MessageStatus.LOCAL_FAIL.ordinal
        localMessage.isChange = true
        changed = true
    }

    companion object {
        /**
         * Registry keyed by room id; release stores null rather than removing the key.
         */
        val instances = SparseArray<GroupChatMessageStrategy>()

        fun getInstance(roomId: Int): GroupChatMessageStrategy? {
            return instances.get(roomId)
        }

        fun putInstance(roomId: Int, instance: GroupChatMessageStrategy?) {
            instances.put(roomId, instance)
        }
    }

    /**
     * Messages with a resend in flight; membership depends on how GroupChatBean defines equality.
     */
    private val resendingMessages = HashSet<GroupChatBean>()
}
