/*
 * Deletes a single message identified by conversation key and version id, returning a new
 * ImStoreState on the same database, or the given state unchanged after logging when the message
 * is not found.
 */
package com.galleza.windmoon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RemoveMessage(
        private val conversationKey: String,
        private val messageVersionId: Long,
        private val mutex: Mutex
) : ImAction() {
    init {
        MethodTrace.enter(59908)
        MethodTrace.exit(59908)
    }

    override suspend fun invoke(state: ImState): ImStoreState {
        MethodTrace.enter(59907)
        // Casting fails for any ImState other than ImStoreState.
        val removeMessage = removeMessage(state as ImStoreState)
        MethodTrace.exit(59907)
        return removeMessage
    }

    suspend fun removeMessage(order: ImStoreState): ImStoreState {
        MethodTrace.enter(59906)
        val messageEntity = order.findMessage(conversationKey, messageVersionId)
        if (messageEntity == null) {
            ImLog.errorLine("ImRepo can not find message when remove message")
            MethodTrace.exit(59906)
            return order
        }
        mutex.withLock {
            // Only the removal is under the mutex; the lookup above ran unlocked.
            order.messageBox(conversationKey).remove(messageEntity)
        }
        val copy = ImStoreState(order.database())
        MethodTrace.exit(59906)
        return copy
    }
}
