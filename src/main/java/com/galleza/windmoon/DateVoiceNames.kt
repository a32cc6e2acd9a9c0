package com.galleza.windmoon

import android.app.Dialog
import kotlinx.coroutines.Job

/* Helpers of the date voice pages, under the names those pages call them by. */

/** The chat-up voice requests. */
typealias VoiceApiService = ChatUpVoiceService

/** Click on a TextView's left or right drawable. */
typealias DrawableClickListener = DrawableClickHelper

fun Dialog.hideSafely() = DialogUtils.dismiss(this)

/** Sends a call of [service]: [onSuccess] or [onError] get the result, [onComplete] gets it (null when the call threw). */
fun <S, R> engine(
    service: Class<S>,
    call: suspend S.() -> R,
    onSuccess: (R) -> Unit = {},
    onError: (R) -> Unit = {},
    onComplete: (R?) -> Unit = {}
): Job = appRequestScope.sendApiRequest(service, call, onSuccess, onError, onComplete)

/** The reply's payload and message, by the accessor names the callers use. */
fun <T> ApiResponse<T>.getData(): T? = data

fun ApiResponse<*>.getErrorMsg(): String? = errorMsg

/** Sets the remark (mark) of a chat-up voice. */
suspend fun ChatUpVoiceService.updateRemark(bean: com.galleza.soulmatch.http.ChatUpVoiceBean, mark: String): ApiResult<*> =
    updateChatUpVoice(com.galleza.soulmatch.http.ApiChatUpVoiceUpdateParam(bean.chatUpVid, mark))
