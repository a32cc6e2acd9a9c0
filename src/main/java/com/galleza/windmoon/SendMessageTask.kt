/*
 * Sends one message to the service's target user through MessageApi. It keeps the service's list
 * of local messages and its callbacks in step with the outcome. The success lambda drops the local
 * copy and refreshes conversations. The finish callback reports every result to both callbacks. It
 * passes failures to notifySendFailed.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import com.galleza.soulmatch.http.ApiV2MessageSendParamExt

import kotlinx.coroutines.Job

class SendMessageTask (
    private val request: SendRequest,
    private val content: IMSendContent,
    private val localMessage: IMMessageReceiveBean
) : ()->Job {

    override fun invoke(): Job {
        return start()
    }

    fun start(): Job {
        ImLog.info(ImLogFormat.format(
            "Message check, type: ${request.type} " +
                    "content: ${SendContentLog.describe(content)}, " +
                    "status = ${localMessage.messageStatus}, " +
                    "msgid = ${localMessage.msgId}"
        ))
        return HttpLauncher.launch(MessageApi::class.java, { api: MessageApi ->
            api.sendMessage(ApiV2MessageSendParamExt(request.type.value, request.service.targetUserId, content,
                ydToken = request.ydToken, inputHint = request.service.inputHint))
        }, {
            // The notification fires only when the local message was still in the list, so a
            // message that was already removed triggers no second update.
            if (request.service.localMessages.remove(localMessage)) {
                request.service.notifyLocalMessages()
            }
            ImLog.debug("Message check, status = ${it.msg?.messageStatus}, msgid = ${it.msg?.msgId}, ")
            request.service.onMessageSent()
            ConversationRefresher.refresh(null, null)
        }, onFinish = FinishCallback { it: ApiV2MessageSendBean? ->
            request.service.sendCallback?.invoke(it, request.showDialog)
            // A null response counts as failure, and errorCode 5005 is treated the same as 0,
            // which matches successIf.
            if (it != null && (it.errorCode == 0 || it.errorCode == 5005)) {
                ImLog.info(ImLogFormat.format("Message check, message send success"))
            } else {
                ImLog.info(ImLogFormat.format("Message check, message send fail"))
                request.service.notifySendFailed(it, content, localMessage)
            }
            // The request's own callback gets the same result and showDialog flag as the service
            // callback. It runs after any failure notification.
            request.sendCallback?.invoke(it, request.showDialog)
        }, resultHandler = SendResultHandler::class.java,
            successIf = { it.errorCode == 0 || it.errorCode == 5005 })
    }
}
