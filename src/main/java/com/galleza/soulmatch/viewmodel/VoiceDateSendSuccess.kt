/*
 * After a successful voice send, calls loadVoiceDateUsers(true), uploads the selected voice date
 * users and sends a VoiceDateSend event bound to their ids. It makes no activity-state check and
 * shows no toast.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.track.VoiceDateSend
import com.galleza.windmoon.ApiResult

internal class VoiceDateSendSuccess(private val sender: VoiceDateSender) :
    (ApiResult<*>) -> Unit {
    override fun invoke(ignored: ApiResult<*>) {
        sender.viewModel.loadVoiceDateUsers(true)
        sender.viewModel.uploadVoiceDateInfo(sender.viewModel.voiceDateSelectUserList)
        VoiceDateSend().apply {
            bind(sender.viewModel.voiceDateSelectUserList.map { it.id })
            send()
        }
    }
}
