/*
 * Wraps a conversation and its copy as a function object that, when invoked, launches a
 * ConversationService request clearing unread for the conversation's userId and contactType, then
 * saves the copy through MessageApi on success; failures are ignored.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.http.ConversationParam
import kotlinx.coroutines.Job

class ConversationCopySync(conversation: ConversationBean, conversationCopy: ConversationBean) :
    () -> Job {

    private val conversation = conversation
    private val conversationCopy = conversationCopy

    override fun invoke() = invokeLaunch()

    private fun invokeLaunch(): Job = RequestLauncher.launch(
        ConversationService::class.java,
        {
            it.cleanUnread(ConversationParam(conversation.userId, conversation.contactType))
        },
        onSuccess = ResultConsumer {
            MessageApi.saveConversation(conversationCopy)
        },
        onException = {},
    )

}
