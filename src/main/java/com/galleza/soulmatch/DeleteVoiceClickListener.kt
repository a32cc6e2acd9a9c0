/*
 * Deletes one chat-up voice entry when a dialog button is pressed. It calls deleteChatUpVoice with
 * the bean's chatUpVid through the activity's requestApi. In the second lambda it dismisses the
 * dialog and reloads the activity's voice list. In the third it dismisses the dialog and toasts
 * the errorMsg it receives.
 */
package com.galleza.soulmatch

import android.content.DialogInterface

import com.galleza.soulmatch.http.ApiChatUpVoiceDeleteParam
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.ChatUpVoiceService as ApiService
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.showToast

class DeleteVoiceClickListener(private val activity: DateVoiceManagerActivity,
                               private val bean: ChatUpVoiceBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(22773)
        // The first block runs with the ApiService as receiver, so this names the service here,
        // not the listener.
        activity.requestApi(ApiService::class.java, {
            MethodTrace.enter(18673)
            val result = this.deleteChatUpVoice(ApiChatUpVoiceDeleteParam(bean.chatUpVid))
            MethodTrace.exit(18673)
            result
        }, {
            MethodTrace.enter(8205)
            dialog.dismiss()
            activity.loadVoiceData()
            MethodTrace.exit(8205)
        }, {
            MethodTrace.enter(18310)
            dialog.dismiss()
            val errorMsg = it.errorMsg
            (if (errorMsg.isNullOrBlank()) {
                "网络原因，请稍后重试"
            } else {
                errorMsg
            }).showToast()
            MethodTrace.exit(18310)
        })
        MethodTrace.exit(22773)
    }
}
