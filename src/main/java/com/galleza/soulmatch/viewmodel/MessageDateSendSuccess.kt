/*
 * Handles a successful batch message send, but only while the sender's activity is neither
 * finishing nor destroyed. It calls loadMessageDateUsers(true), uploads the selected users, shows
 * a toast, sends a ChatDateSend event bound to their ids, and then closes the dialog.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.ApiV2MessageBatchSendBean
import com.galleza.soulmatch.track.ChatDateSend
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.postToast

internal class MessageDateSendSuccess(private val sender: MessageDateSender) :
    (ApiResult<ApiV2MessageBatchSendBean>) -> Unit {
    override fun invoke(ignored: ApiResult<ApiV2MessageBatchSendBean>) {
        // Nothing to update once the hosting activity is gone.
        if (sender.activity.isFinishing || sender.activity.isDestroyed) return

        sender.viewModel.loadMessageDateUsers(true)
        sender.viewModel.uploadMessageDateInfo(sender.viewModel.messageDateSelectUserList)
        postToast("已发送成功")
        ChatDateSend().apply {
            bind(sender.viewModel.messageDateSelectUserList.map { it.id })
            send()
        }
        // The dialog is dismissed last, after the selected list has been read for the upload and
        // for the tracking event.
        sender.dialog.dismiss()
    }
}
