/*
 * LiveData views of the stored conversations, of one conversation's messages by key, and of a
 * version id chosen by isMax.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.MessageEntity

/** What the message screens observe. */
interface ImDataSource {
    fun observeConversations(): LiveData<List<ConversationEntity>>

    fun getMessages(conversationKey: String): LiveData<List<MessageEntity>>

    fun observeExtremeVersionId(isMax: Boolean): LiveData<Long>
}
