/*
 * Marks one received message as read on the server, then records the read flag locally. Calling
 * the task starts the request through RequestExecutor and returns its Job, so the caller can
 * cancel or join it.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiV2MessageReadParam
import kotlinx.coroutines.Job

class MarkMessageReadTask(private val message: IMMessageReceiveBean) : () -> Job {
    override fun invoke(): Job {
        MethodTrace.enter(20640)
        val invoke = launchRead()
        MethodTrace.exit(20640)
        return invoke
    }

    fun launchRead(): Job {
        MethodTrace.enter(20642)
        val launch = RequestExecutor.launch(
            MessageApi::class.java,
            block = {
                MethodTrace.enter(20926)
                val response = it.markRead(
                    ApiV2MessageReadParam(
                        message.msgId,
                        message.senderUserId,
                        message.receiverUserId
                    )
                )
                MethodTrace.exit(20926)
                response
            },
            onSuccess = {
                MethodTrace.enter(20774)
                message.also { msg -> msg.hasRead = 1 }.run {
                    // This runs only after the server call succeeds: hasRead is set to 1 on the
                    // shared bean and that bean is saved under its userId, so a failed request
                    // leaves the bean unchanged by this task.
                    ConversationRepository.saveMessage(
                        userId.toString(),
                        toSearchEntity(this)
                    )
                }
                MethodTrace.exit(20774)
            },
            onError = MarkReadErrorCallback,
            onFailed = MarkReadFailureCallback
        )
        MethodTrace.exit(20642)
        return launch
    }
}
