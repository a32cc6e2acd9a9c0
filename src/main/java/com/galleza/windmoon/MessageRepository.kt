package com.galleza.windmoon

import com.galleza.soulmatch.bean.base.IMSendContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiV2MessageSendBean
import com.galleza.soulmatch.http.ApiV2MessageSendParamExt

/** The signed-in user's message store ([ImRepository]) under the name the chat service uses. */
typealias MessageRepository = ImRepository

/**
 * Sends one message of [type] to the peer [userId] and waits for the server's answer (call it off
 * the main thread); null when the request failed.
 */
fun MessageRepository.sendMessage(userId: Int, type: Int, content: IMSendContent, ydToken: String): ApiV2MessageSendBean? =
    ApiRequester.execute(
        MessageApi::class.java,
        { it.sendMessage(ApiV2MessageSendParamExt(type, userId, content, ydToken = ydToken)) },
        { it }
    )

/** Whether two shown message lists hold the same messages in the same order. */
fun isSameMessageList(old: List<IMMessageReceiveBean>, new: List<IMMessageReceiveBean>): Boolean = old == new
