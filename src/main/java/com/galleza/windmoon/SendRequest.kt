package com.galleza.windmoon

import com.galleza.soulmatch.bean.MessageType
import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import kotlinx.coroutines.Job

/**
 * One message send ([SendMessageTask]): its type, the chat it goes to, the anti-spam token, whether
 * the caller shows a dialog for it, and the caller's callback.
 */
class SendRequest(
    val type: MessageType,
    val service: ChatMessageService,
    val ydToken: String,
    val showDialog: Boolean,
    val sendCallback: ((ApiV2MessageSendBean?, Boolean) -> Unit)?
)

/** A message send's result strategy: RetryStrategy's own (no retry). */
class SendResultHandler : RetryStrategy<ApiV2MessageSendBean>

/** How a send's content is logged. */
object SendContentLog {
    fun describe(content: IMSendContent): String = toJson(content)
}

/**
 * Sends a Retrofit call of [service] with its own result strategy ([resultHandler]): [onSuccess]
 * when [successIf] holds, then [onFinish] (null when the call threw).
 */
object HttpLauncher {
    fun <S, R> launch(
        service: Class<S>,
        request: suspend (S) -> R,
        onSuccess: (R) -> Unit,
        onFinish: FinishCallback<R>,
        resultHandler: Class<out RetryStrategy<R>>,
        successIf: (R) -> Boolean
    ): Job = RequestManager.launchRequest(
        service, { request(this) }, onSuccess, null, { onFinish.onFinish(it) }, null, null,
        appRequestScope, "", resultHandler, successIf, true
    )
}
