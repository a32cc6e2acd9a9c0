/*
 * Deletes the messages of one conversation, found through its relation, and returns a new
 * ImStoreState on the same database; a missing relation is logged and the given state comes back
 * unchanged.
 */
package com.galleza.windmoon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ClearRelationMessages(private val conversationKey: String, private val mutex: Mutex) : ImAction() {
    init {
        MethodTrace.enter(59893)
        MethodTrace.exit(59893)
    }

    override suspend fun invoke(state: ImState): ImStoreState {
        MethodTrace.enter(59892)
        val clearRelationMessages = clearRelationMessages(state as ImStoreState)
        MethodTrace.exit(59892)
        return clearRelationMessages
    }

    suspend fun clearRelationMessages(order: ImStoreState): ImStoreState {
        MethodTrace.enter(59891)
        // The lookup runs before the mutex is taken; only the delete is locked.
        val relation = order.findRelation(conversationKey)
        if (relation == null) {
            ImLog.errorLine("ImRepo can not find relation when clear message")
            MethodTrace.exit(59891)
            return order
        }
        mutex.withLock {
            val relationStore = relation.messages
            // Passes the relation's whole messages collection to the remove of the box for this
            // key.
            order.messageBox(conversationKey).remove(relationStore)
        }
        val copy = ImStoreState(order.database())
        MethodTrace.exit(59891)
        return copy
    }
}
