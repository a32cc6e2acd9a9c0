/*
 * Sends a batch message to the users selected in the view model when a token string arrives
 * through Action1.call. It passes success to MessageDateSendSuccess, which reads back its
 * activity, view model and dialog, and passes errors to MessageDateSendFailure.
 */
package com.galleza.soulmatch.viewmodel

import android.app.Activity
import com.galleza.soulmatch.MessageDateDialog
import com.galleza.windmoon.MessageBatchService
import com.galleza.windmoon.requestApi
import rx.functions.Action1

internal class MessageDateSender(
    val viewModel: DateUtilViewModel,
    private val token: String,
    val activity: Activity,
    val dialog: MessageDateDialog
) : Action1<String> {

    override fun call(t: String) {
        sendMessageDate(t)
    }

    /**
     * The constructor token goes out as the sayHi text, and ydToken is the string received by
     * call. The selected list is read inside the request lambda, so it is whatever the list holds
     * when that lambda runs.
     */
    fun sendMessageDate(ydToken: String) {
        viewModel.requestApi(
            service = MessageBatchService::class.java,
            request = {
                sendMessageDateRequest(viewModel.messageDateSelectUserList, token, ydToken)
            },
            onSuccess = MessageDateSendSuccess(this),
            onError = MessageDateSendFailure
        )
    }
}
