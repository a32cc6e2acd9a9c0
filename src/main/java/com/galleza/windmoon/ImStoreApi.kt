/*
 * Write and lookup calls on the message store, keyed by conversation key. Conversations are
 * updated together with their relations, messages are saved or looked up per conversation, and
 * search entries are inserted.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity
import com.cynorex.message.entity.SearchEntity

/** What the message sync writes and looks up. */
interface ImStoreApi {
    fun updateConversations(conversationList: List<ConversationEntity>, relationList: List<RelationEntity>)

    fun removeConversations(conversationKeyList: List<String>)

    fun insertSearch(vararg searchArray: SearchEntity)

    fun saveMessages(conversationKey: String, messages: List<MessageEntity>)

    fun findMessage(conversationKey: String, messageId: Long): MessageEntity?
}
