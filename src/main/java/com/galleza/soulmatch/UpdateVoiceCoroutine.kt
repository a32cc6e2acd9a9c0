/*
 * Pairs a voice bean with an EditText. When update is called with a service, it sends
 * updateChatUpVoice with the bean's chatUpVid and the field's text as read at that call, and
 * returns the service's result.
 */
package com.galleza.soulmatch

import android.widget.EditText

import com.galleza.soulmatch.http.ApiChatUpVoiceUpdateParam
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.ChatUpVoiceService as ApiService
import com.galleza.windmoon.MethodTrace

class UpdateVoiceCoroutine(private val bean: ChatUpVoiceBean,
                           private val editText: EditText) {
    suspend fun update(provider: ApiService) = run {
        MethodTrace.enter(18062)
        val result = provider.updateChatUpVoice(ApiChatUpVoiceUpdateParam(bean.chatUpVid, editText.text.toString()))
        MethodTrace.exit(18062)
        result
    }
}
