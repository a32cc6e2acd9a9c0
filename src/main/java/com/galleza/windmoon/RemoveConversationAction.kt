package com.galleza.windmoon

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RemoveConversationAction(
    private val conversationKeyArray: List<String>,
    private val mutex: Mutex
) : ImAction<ImDbState>() {

    override suspend fun execute(param: ImState): ImDbState {
        return removeConversations(param as ImDbState)
    }

    suspend fun removeConversations(param: ImDbState): ImDbState {
        "remove ids = $conversationKeyArray".logDebug()
        // Holding the mutex keeps these removals from interleaving with other work that locks the
        // same mutex.
        mutex.withLock {
            for (k in conversationKeyArray) {
                // Keys without a stored relation are skipped; each key's messages are removed from
                // that key's own box.
                findRelation(param, k)?.also {
                    relationBox(param, k).remove(it)
                    messageBox(param, k).remove(it.messages)
                }
            }
            findConversations(param, conversationKeyArray).run {
                // When nothing is found, the key list is left uncleared.
                if (isEmpty()) {
                    "conversation have been deleted.".logDebug()
                } else {
                    conversationBox(param).remove(this)
                    (conversationKeyArray as? ArrayList<*>)?.clear()
                }
            }
        }
        return ImDbState(param.database())
    }

}
