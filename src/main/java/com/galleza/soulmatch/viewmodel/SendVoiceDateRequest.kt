/*
 * Sends a voice chat-up request that carries the ids of the given users, in list order, together
 * with ydToken.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.ApiChatUpVoiceSendParam
import com.galleza.windmoon.ChatUpVoiceService
import com.quavatro.ingkee.common.plugin.model.UserModel

internal suspend fun ChatUpVoiceService.sendVoiceDateRequest(
    userList: List<UserModel>,
    ydToken: String
) = sendChatUpVoice(
    ApiChatUpVoiceSendParam(
        userList.map { it.id },
        ydToken
    )
)
