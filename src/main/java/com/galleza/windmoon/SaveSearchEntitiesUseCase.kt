/*
 * Saves a batch of search entities into the ObjectBox search box while holding a shared mutex. Ids
 * of stored rows are first copied onto entities with the same messageId, so put updates those rows
 * instead of inserting new ones. It then returns a new ImStoreState over the same model.
 */
package com.galleza.windmoon

import android.util.Log
import com.cynorex.message.entity.SearchEntity
import com.cynorex.message.entity.SearchEntity_
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.inValues
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SaveSearchEntitiesUseCase(
    private val messageList: List<SearchEntity>,
    private val mutex: Mutex
) : UseCase<ImState>() {

    override suspend fun invoke(param: ImState): ImState {
        if (messageList.isEmpty()) return param
        mutex.withLock {
            val messageBox = param.searchBox()
            val findMessages = messageBox.query()
                .inValues(SearchEntity_.messageId, messageList.map { it.messageId }.toLongArray())
                .build().find()
            if (findMessages.isNotEmpty()) {
                messageList.forEach { message ->
                    val findMessage = findMessages.find { it.messageId == message.messageId }
                    if (findMessage != null) {
                        // For example, an incoming messageId 7 that matches a stored row with id
                        // 12 takes id 12.
                        message.id = findMessage.id
                    }
                }
            }
            try {
                // Entities with messageId 0 or below are dropped, and for a repeated messageId
                // only the first entity in the list is kept.
                messageBox.put(messageList.filter { it.messageId > 0 }
                    .distinctBy { it.messageId })
            } catch (e: UniqueViolationException) {
                Log.d("ImRepo", "search:${e.message}:${messageList.joinToString { it.messageId.toString() }}")
            }
        }
        return ImStoreState(param.model)
    }
}
