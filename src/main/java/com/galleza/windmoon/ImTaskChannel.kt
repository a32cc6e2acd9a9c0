package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity
import com.cynorex.message.entity.SearchEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs the repository's writes one after another on the IO dispatcher, in the order they were
 * posted.
 */
class ImTaskChannel(override val model: ImRepository) : ChatModel {
    private val tasks = Channel<ImTask>(Channel.UNLIMITED)

    init {
        GlobalScope.launch(ImRepository.ioDispatcher) {
            for (task in tasks) {
                task.run(this@ImTaskChannel)
            }
        }
    }

    fun post(task: ImTask) {
        tasks.trySend(task)
    }
}

abstract class ImTask(private val mutex: Mutex) {
    suspend fun run(chat: ChatModel) = mutex.withLock { chat.execute() }

    protected abstract fun ChatModel.execute()
}

/** Stored rows with the same key are replaced (their row id is reused). */
class UpdateConversationsTask(
    private val conversations: List<ConversationEntity>,
    private val relations: List<RelationEntity>,
    mutex: Mutex
) : ImTask(mutex) {
    override fun ChatModel.execute() {
        val now = System.currentTimeMillis()
        val stored = findConversations(conversations.map { it.conversationKey }).associateBy { it.conversationKey }
        conversations.forEach {
            it.id = stored[it.conversationKey]?.id ?: 0
            it.dbUpdateTimestamp = now
        }
        conversationBox().put(conversations)
        relations.forEach {
            it.id = findRelation(it.conversationKey)?.id ?: 0
            it.dbUpdateTimestamp = now
            relationBox(it.conversationKey).put(it)
        }
    }
}

class RemoveConversationsTask(private val conversationKeys: List<String>, mutex: Mutex) : ImTask(mutex) {
    override fun ChatModel.execute() {
        conversationBox().remove(findConversations(conversationKeys))
    }
}

class InsertSearchTask(private val searches: List<SearchEntity>, mutex: Mutex) : ImTask(mutex) {
    override fun ChatModel.execute() {
        val box = searchBox()
        searches.forEach { search ->
            search.id = box.all.firstOrNull { it.messageId == search.messageId }?.id ?: 0
        }
        box.put(searches)
    }
}

/** Puts the messages, adds the new ones to the conversation's relation and points lastMessage at the newest. */
class SaveMessagesTask(
    private val conversationKey: String,
    private val messages: List<MessageEntity>,
    mutex: Mutex
) : ImTask(mutex) {
    override fun ChatModel.execute() {
        messages.forEach { it.id = findMessage(conversationKey, it.messageId)?.id ?: 0 }
        messageBox(conversationKey).put(messages)
        val relation = findRelation(conversationKey)
            ?: RelationEntity().also { it.conversationKey = conversationKey }
        messages.filter { message -> relation.messages.none { it.id == message.id } }
            .forEach { relation.messages.add(it) }
        relation.lastMessage.target = relation.messages.maxByOrNull { it.messageSortKey }
        relation.dbUpdateTimestamp = System.currentTimeMillis()
        relationBox(conversationKey).put(relation)
    }
}

/** Removes every message of the conversation; the relation stays, empty. */
class ClearMessagesTask(private val conversationKey: String, mutex: Mutex) : ImTask(mutex) {
    override fun ChatModel.execute() {
        clearMessages(conversationKey)
    }
}

/** Removes the conversation with its relation and messages. */
class DeleteConversationTask(private val conversationKey: String, mutex: Mutex) : ImTask(mutex) {
    override fun ChatModel.execute() {
        findRelation(conversationKey)?.let { relation ->
            messageBox(conversationKey).remove(relation.messages.toList())
            relationBox(conversationKey).remove(relation)
        }
        findConversation(conversationKey)?.let { conversationBox().remove(it) }
    }
}

/** Clears the messages of every stored conversation; the conversations stay. */
class ClearAllMessagesTask(mutex: Mutex) : ImTask(mutex) {
    override fun ChatModel.execute() {
        conversationBox().all.forEach { clearMessages(it.conversationKey) }
    }
}

class DeleteMessageTask(
    private val conversationKey: String,
    private val messageId: Long,
    mutex: Mutex
) : ImTask(mutex) {
    override fun ChatModel.execute() {
        val message = findMessage(conversationKey, messageId) ?: return
        findRelation(conversationKey)?.let { relation ->
            relation.messages.removeById(message.id)
            if (relation.lastMessage.targetId == message.id) {
                relation.lastMessage.target = relation.messages.maxByOrNull { it.messageSortKey }
            }
            relationBox(conversationKey).put(relation)
        }
        messageBox(conversationKey).remove(message)
    }
}

private fun ChatModel.clearMessages(conversationKey: String) {
    val relation = findRelation(conversationKey) ?: return
    messageBox(conversationKey).remove(relation.messages.toList())
    relation.messages.clear()
    relation.lastMessage.target = null
    relationBox(conversationKey).put(relation)
}
