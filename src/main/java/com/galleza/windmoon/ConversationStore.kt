package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.RelationEntity
import kotlinx.coroutines.CoroutineDispatcher

/** Where the conversation list sync reads and writes the stored conversations. */
interface ConversationStore {
    fun getConversation(conversationKey: String): ConversationEntity?

    fun getRelation(conversationKey: String): RelationEntity?

    /** Saves the conversations with their relations; stored rows with the same key are replaced. */
    fun save(conversations: List<ConversationEntity>, relations: List<RelationEntity>)

    fun saveEntities(conversations: List<ConversationEntity>, relations: List<RelationEntity>) =
        save(conversations, relations)

    /** Removes the conversations with these keys. */
    fun delete(conversationKeys: List<String>)

    companion object {
        /** The dispatcher the store's reads and writes run on. */
        fun ioDispatcher(): CoroutineDispatcher = ImRepository.ioDispatcher
    }
}
