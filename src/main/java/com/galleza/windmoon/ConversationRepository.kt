package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import android.util.SparseBooleanArray
import androidx.lifecycle.LiveData
import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity
import com.cynorex.message.entity.SearchEntity
import com.google.gson.JsonParser
import io.objectbox.query.LazyList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The signed-in user's stored conversations: [standby] opens that user's message store and
 * [release] lets it go. Reads go to the store; writes are queued on it and run in order on the IO
 * dispatcher, which is also where [launch] runs its work.
 */
object ConversationRepository : ConversationStore {

    /** The directory of the store under the user's one (objectbox/Im_Repository_<uid>/<version>). */
    private const val STORE_VERSION = "1"

    private val scope = CoroutineScope(SupervisorJob() + ImRepository.ioDispatcher)

    @Volatile
    private var repository: ImRepository? = null

    /** Whether a peer's chat has older messages on the server, as the last fetch said. */
    private val hasMore = SparseBooleanArray()

    /** Runs [block] on the IO dispatcher, apart from any screen's scope. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /** Opens the store of [userId]; a second call for the same user keeps the open one. */
    @Synchronized
    fun standby(userId: Int) {
        val repo = ImRepository.getInstance(GlobalContext.getAppContext(), userId, STORE_VERSION)
        if (repo === repository) return
        repository = repo
        recountUnread()
    }

    /** Forgets the signed-in user's store (on logout). */
    @Synchronized
    fun release() {
        repository = null
        hasMore.clear()
    }

    /**
     * The message service of the chat with [userId]: the registered one, else a new one on the
     * signed-in user's store (registered for the next caller); null before [standby].
     */
    @Synchronized
    fun getOrCreateService(userId: Int): ChatMessageService? {
        ChatMessageService.getService(userId)?.let { return it }
        val repo = repository ?: return null
        return ChatMessageService(userId, repo, null).also {
            ChatMessageService.putService(userId, it)
        }
    }

    /** The stored conversations, newest first, as they change; null before [standby]. */
    fun observeConversations(): LiveData<List<ConversationEntity>>? = repository?.observeConversations()

    /** The stored conversations, read as they are paged; null before [standby]. */
    val conversationList: LazyList<ConversationEntity>?
        @JvmName("conversationList") get() = repository?.findConversationsLazy()

    fun getConversationList(): LazyList<ConversationEntity>? = conversationList

    /** The newest version of the stored conversations (type 10000 left out); 0 with none. */
    fun maxVersionId(): Long =
        repository?.findConversations()?.filter { it.conversationType != 10000 }?.maxOfOrNull { it.versionId } ?: 0L

    override fun getConversation(conversationKey: String): ConversationEntity? =
        repository?.findConversation(conversationKey)

    override fun getRelation(conversationKey: String): RelationEntity? =
        repository?.findRelation(conversationKey)

    override fun save(conversations: List<ConversationEntity>, relations: List<RelationEntity>) {
        repository?.updateConversations(conversations.toList(), relations.toList())
        recountUnread()
    }

    override fun delete(conversationKeys: List<String>) {
        repository?.removeConversations(conversationKeys.toList())
        recountUnread()
    }

    fun getMessage(conversationKey: String, messageId: Long): MessageEntity? =
        repository?.findMessage(conversationKey, messageId)

    fun setHasMore(userId: Int, more: Boolean) {
        hasMore.put(userId, more)
    }

    /** Stores the search entry of a message of the conversation (its read state among them). */
    fun saveMessage(conversationKey: String, search: SearchEntity?) {
        search ?: return
        repository?.insertSearch(search)
    }

    /**
     * Hands the stored conversation and its relation to [updater]; both are saved again when it
     * answers true. A conversation that is not stored is made by [newConversation] and
     * [newRelation] and saved in any case; without them nothing happens for it.
     */
    fun updateConversation(
        conversationKey: String,
        newConversation: (() -> ConversationEntity)? = null,
        newRelation: (() -> RelationEntity)? = null,
        updater: (ConversationEntity, RelationEntity) -> Boolean
    ) {
        repository?.runAfterWrites {
            val stored = findConversation(conversationKey)
            val conversation = stored ?: newConversation?.invoke() ?: return@runAfterWrites
            val relation = findRelation(conversationKey)
                ?: newRelation?.invoke()
                ?: RelationEntity().also { it.conversationKey = conversationKey }
            if (updater(conversation, relation) || stored == null) {
                val now = System.currentTimeMillis()
                conversation.dbUpdateTimestamp = now
                relation.dbUpdateTimestamp = now
                conversationBox().put(conversation)
                relationBox(conversationKey).put(relation)
            }
        }
        recountUnread()
    }

    fun updateConversation(userId: Int, updater: (ConversationEntity, RelationEntity) -> Boolean) =
        updateConversation(userId.toString(), updater = updater)

    /** Hands every stored conversation to [updater] and saves again those it answers true for. */
    fun filterConversations(updater: (ConversationEntity) -> Boolean) {
        repository?.runAfterWrites {
            val box = conversationBox()
            box.put(box.all.filter(updater))
        }
        recountUnread()
    }

    /** Marks the stored message [messageId] of the conversation read (has_read 1 in its JSON). */
    fun markRead(conversationKey: String, messageId: Long) {
        repository?.runAfterWrites {
            val message = findMessage(conversationKey, messageId) ?: return@runAfterWrites
            val json = runCatching { JsonParser().parse(message.rawString).asJsonObject }.getOrNull()
                ?: return@runAfterWrites
            json.addProperty("has_read", 1)
            message.rawString = json.toString()
            messageBox(conversationKey).put(message)
        }
    }

    /** Removes the messages kept for the chat with [userId]. */
    fun clearConversation(userId: Int) {
        repository?.clearMessages(userId.toString())
    }

    /** Brings the stored conversation list up to date ([MessageJobQueue.refresh]). */
    fun refresh(versionId: Long?, block: ((StrategyStatus, Boolean, Long) -> Unit)?) = MessageJobQueue.refresh(versionId, block)

    /** Removes the conversation with [userId] and its messages, then calls [done] on the main thread. */
    fun deleteConversation(userId: Int, done: () -> Unit) {
        val repo = repository ?: return
        repo.deleteConversation(userId.toString())
        recountUnread()
        repo.runAfterWrites { scope.launch(Dispatchers.Main) { done() } }
    }

    /** Posts the unread sum of the stored conversations to [UnreadCountStore.unreadBadge] once the queued writes ran. */
    private fun recountUnread() {
        repository?.runAfterWrites {
            UnreadCountStore.unreadBadge.postValue(conversationBox().all.sumOf { it.unread })
        }
    }
}

/** The conversation store under the name the chat's message manager uses. */
typealias MessageStore = ConversationRepository
