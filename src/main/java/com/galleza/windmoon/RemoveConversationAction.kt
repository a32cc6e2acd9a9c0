/*
 * Deletes conversations by key while holding the shared mutex. For each key, the stored relation
 * and that relation's messages are removed first, then every matching conversation row is removed.
 * The key list is cleared only when conversations were found and the list is an ArrayList. A new
 * ImStoreState over the same database is returned.
 */
package com.galleza.windmoon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RemoveConversationAction(
    private val conversationKeyArray: List<String>,
    private val mutex: Mutex
) : ImAction() {

    override suspend fun invoke(state: ImState): ImStoreState {
        return removeConversations(state as ImStoreState)
    }

    suspend fun removeConversations(param: ImStoreState): ImStoreState {
        "remove ids = $conversationKeyArray".logLine()
        mutex.withLock {
            for (k in conversationKeyArray) {
                param.findRelation(k)?.also {
                    param.relationBox(k).remove(it)
                    param.messageBox(k).remove(it.messages)
                }
            }
            param.findConversations(conversationKeyArray).run {
                if (isEmpty()) {
                    "conversation have been deleted.".logLine()
                } else {
                    param.conversationBox().remove(this)
                    (conversationKeyArray as? ArrayList<*>)?.clear()
                }
            }
        }
        return ImStoreState(param.database())
    }

}
