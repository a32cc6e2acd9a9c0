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
    private val tasks = Channel<suspend () -> Unit>(Channel.UNLIMITED)

    init {
        GlobalScope.launch(ImRepository.ioDispatcher) {
            for (task in tasks) {
                task()
            }
        }
    }

    fun post(task: ImTask) {
        tasks.trySend { task.run(this) }
    }

    private val states = OrderedChildModel(model)

    /** The step takes the repository's mutex itself; its result is the state the next step gets. */
    fun post(action: UseCase<ImState>) {
        tasks.trySend { states.launch(action).join() }
    }
}

abstract class ImTask(private val mutex: Mutex) {
    suspend fun run(chat: ChatModel) = mutex.withLock { chat.execute() }

    protected abstract fun ChatModel.execute()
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
