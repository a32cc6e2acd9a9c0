/*
 * Wipes all stored conversations and every message store, then returns a new ImStoreState built on
 * the same database so callers see a changed state object.
 */
package com.galleza.windmoon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ClearMessages(private val mutex: Mutex) : ImAction() {
    init {
        MethodTrace.enter(59919)
        MethodTrace.exit(59919)
    }

    override suspend fun invoke(state: ImState): ImStoreState {
        MethodTrace.enter(59918)
        // Any ImState that is not an ImStoreState makes this cast throw.
        val clearConversationMessages = clearConversationMessages(state as ImStoreState)
        MethodTrace.exit(59918)
        return clearConversationMessages
    }

    suspend fun clearConversationMessages(order: ImStoreState): ImStoreState {
        MethodTrace.enter(59917)
        mutex.withLock {
            order.conversationBox().removeAll()
            // Null entries in the store list are skipped by the safe call.
            order.database().stores.forEach { relationStore ->
                relationStore?.removeAllObjects()
            }
        }
        val copy = ImStoreState(order.database())
        MethodTrace.exit(59917)
        return copy
    }
}
