/*
 * Upserts a batch of incoming messages into one conversation's message box, keyed by messageId,
 * and returns a new ImStoreState on the same database. An empty batch does nothing and returns the
 * given state.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.MessageEntity_

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SyncMessages(
        private val conversationKey: String,
        private val messageList: List<MessageEntity>,
        private val mutex: Mutex
) : ImAction() {
    init {
        MethodTrace.enter(59929)
        MethodTrace.exit(59929)
    }

    override suspend fun invoke(state: ImState): ImStoreState {
        MethodTrace.enter(59928)
        val syncMessages = syncMessages(state as ImStoreState)
        MethodTrace.exit(59928)
        return syncMessages
    }

    suspend fun syncMessages(order: ImStoreState): ImStoreState {
        MethodTrace.enter(59927)
        if (messageList.isEmpty()) {
            MethodTrace.exit(59927)
            return order
        }
        // Duplicate messageIds collapse to the last entry: ids 5, 7, 5 give two map entries, the
        // second 5 winning.
        val messages = messageList.associateBy { it.messageId }
        mutex.withLock {
            val messageBox = order.messageBox(conversationKey)
            val messageId = messages.keys
            val indexMessages = messageBox.query().`in`(MessageEntity_.messageId, messageId.toLongArray()).build().find()
            // Reuse the ids of already stored messages so put() updates them instead of inserting duplicates
            indexMessages.forEach {
                // This writes into the caller's MessageEntity objects, since the map holds the
                // same references as messageList.
                messages[it.messageId]?.id = it.id
            }
            if (messages.isNotEmpty()) {
                messageBox.put(messages.values)
            }
        }
        val copy = ImStoreState(order.database())
        MethodTrace.exit(59927)
        return copy
    }
}
