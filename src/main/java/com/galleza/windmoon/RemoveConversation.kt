/*
 * Removes one conversation record and its messages, returning a new ImStoreState over the same
 * database. Both lookups must succeed first; if either the conversation or its relation is
 * missing, an error is logged and the untouched state is returned, so nothing is half deleted.
 */
package com.galleza.windmoon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RemoveConversation(private val conversationKey: String, private val mutex: Mutex) : ImAction() {
    init {
        MethodTrace.enter(59899)
        MethodTrace.exit(59899)
    }

    override suspend fun invoke(state: ImState): ImStoreState {
        MethodTrace.enter(59898)
        val removeConversation = removeConversation(state as ImStoreState)
        MethodTrace.exit(59898)
        return removeConversation
    }

    suspend fun removeConversation(order: ImStoreState): ImStoreState {
        MethodTrace.enter(59897)
        val conversation = order.findConversation(conversationKey)
        if (conversation == null) {
            ImLog.errorLine("ImRepo can not find conversation when remove conversation")
            MethodTrace.exit(59897)
            return order
        }
        val relation = order.findRelation(conversationKey)
        if (relation == null) {
            ImLog.errorLine("ImRepo can not find relation when remove conversation")
            MethodTrace.exit(59897)
            return order
        }
        // Both removals share one lock so other holders of this mutex never see the conversation
        // gone while its messages remain.
        mutex.withLock {
            order.conversationBox().remove(conversation)
            val relationStore = relation.messages
            order.messageBox(conversationKey).remove(relationStore)
        }
        val copy = ImStoreState(order.database())
        MethodTrace.exit(59897)
        return copy
    }
}
