/*
 * Sends a voice chat-up to the view model's selected voice date users when a token string arrives
 * through Action1.call. Success goes to VoiceDateSendSuccess and errors go to
 * VoiceDateSendFailure.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.ChatUpVoiceService
import com.galleza.windmoon.requestApi
import rx.functions.Action1

internal class VoiceDateSender(
    val viewModel: DateUtilViewModel,
    val handleMessage: (code: Int, message: String?) -> Unit
) : Action1<String> {
    override fun call(t: String) {
        sendVoiceDate(t)
    }

    /**
     * The selected list is read inside the request lambda, so it is whatever the list holds when
     * that lambda runs.
     */
    fun sendVoiceDate(ydToken: String) {
        viewModel.requestApi(
            service = ChatUpVoiceService::class.java,
            request = {
                sendVoiceDateRequest(viewModel.voiceDateSelectUserList, ydToken)
            },
            onSuccess = VoiceDateSendSuccess(this),
            // Error results are passed on to handleMessage with their code and message.
            onError = VoiceDateSendFailure(this)
        )
    }

}
