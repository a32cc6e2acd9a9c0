/*
 * Keeps a per-user ObjectBox storage for chat data: conversations live in one default store, while
 * relations and messages are spread over up to 20 shard stores picked from the conversation key.
 * Reads run directly as queries or as ObjectBoxLiveData observers. Every write is instead wrapped
 * in a task that carries the shared Mutex and is posted to an ImTaskChannel. getInstance keeps one
 * repository per user id. Each repository opens its default store during construction and each
 * shard store on its first use.
 */
package com.galleza.windmoon

import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.ConversationEntity_
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.MessageEntity_
import com.cynorex.message.entity.MyObjectBox
import com.cynorex.message.entity.RelationEntity
import com.cynorex.message.entity.RelationEntity_
import com.cynorex.message.entity.SearchEntity
import io.objectbox.BoxStore
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.LazyList
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder.StringOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.io.File

class ImRepository(
    val ctx: Context,
    userId: Int,
    private val startVersion: String
) : ImDataSource,
    ImStoreApi {

    private val storeNameLazy: Lazy<String> = lazy {
        "Im_Repository_$userId"
    }

    fun getStoreName(): String = storeNameLazy.value

    companion object {
        private val instances = SparseArray<ImRepository>()
        val ioDispatcher = Dispatchers.IO

        /**
         * Returns the cached repository for userId; context and startVersion are used only when
         * none is cached yet, so a later call with a different startVersion still gets the first
         * instance.
         */
        fun getInstance(context: Context, userId: Int, startVersion: String): ImRepository {
            var result = instances.get(userId)
            if (result == null) {
                result = ImRepository(context, userId, startVersion)
                instances.put(userId, result)
            }
            return result
        }
    }

    private val storeLazy: Lazy<BoxStore> =
        lazy {
            val builder = MyObjectBox.builder().androidContext(ctx)
            // With userId 7 and startVersion "a", the directory is
            // filesDir/objectbox/Im_Repository_7/a; if it neither exists nor can be created, the
            // builder falls back to the name "a" instead.
            val file = File(ctx.filesDir, "objectbox/${getStoreName()}/${startVersion}")
            if (file.exists() || file.mkdirs()) builder.directory(file) else builder.name(file.name)
            builder.build()
        }

    // Message stores, one per shard index derived from the conversation key
    val stores = arrayOfNulls<BoxStore?>(20)

    fun defaultStore(): BoxStore = storeLazy.value

    fun getStore(conversationKey: String): BoxStore {
        // The shard's store lives in the same user and version directory with a msg_ suffix, for
        // example msg_5 for index 5, and is opened on first access.
        val index = conversationKey.msgBoxIndex()
        if (stores[index] == null) {
            openStore(index)
        }

        return stores[index]!!
    }

    private fun openStore(index: Int) {
        synchronized(this) {
            // Rechecks the slot under the lock so that two threads which both saw null build only
            // one store for that index.
            if (stores[index] == null) {
                val builder =
                    MyObjectBox.builder().androidContext(ctx)
                val file =
                    File(ctx.filesDir, "objectbox/${getStoreName()}/${startVersion}/msg_$index")
                if (file.exists() || file.mkdirs()) builder.directory(file) else builder.name(file.name)

                stores[index] = builder.build()
            }
        }
    }

    private val mutex = Mutex()
    private val channel = ImTaskChannel(this)
    /**
     * This query is built while the object is constructed, which opens the default store at once.
     * storeLazy must stay declared above this field, or it would still be null here.
     */
    private val conversationQuery: Query<ConversationEntity> =
        defaultStore().boxFor(ConversationEntity::class.java)
            .query()
            .orderDesc(ConversationEntity_.conversationSortKey)
            .orderDesc(ConversationEntity_.updateTime)
            .build()
    private val conversationLiveData = ObjectBoxLiveData(conversationQuery)

    private fun relationsLiveData(conversationKey: String): LiveData<List<RelationEntity>> {
        // Each call builds a new query and LiveData on the shard store that holds this
        // conversation's relation.
        val query = getStore(conversationKey)
            .boxFor(RelationEntity::class.java)
            .query()
            .equal(RelationEntity_.conversationKey, conversationKey, StringOrder.CASE_SENSITIVE)
            .build()
        return ObjectBoxLiveData(query)
    }

    override fun getMessages(conversationKey: String): LiveData<List<MessageEntity>> =
        Transformations.map(relationsLiveData(conversationKey)) {
            // Only the first matching relation is read, and its messages are copied into a list;
            // with no relation the observer gets an empty list.
            it.firstOrNull()?.messages?.toList() ?: emptyList()
        }

    override fun observeConversations(): LiveData<List<ConversationEntity>> =
        conversationLiveData

    fun findConversations(): List<ConversationEntity> = conversationQuery.find()

    fun findConversationsLazy(): LazyList<ConversationEntity> = conversationQuery.findLazy()

    override fun observeExtremeVersionId(isMax: Boolean): LiveData<Long> =
        MutableLiveData<Long>().also { versionIdLiveData ->
            GlobalScope.launch(Dispatchers.IO) {
                // conversations of type 10000 are left out
                val conversations = conversationQuery.find().filter { it.conversationType != 10000 }
                // With version ids 3 and 9 left after filtering, isMax gives 9 and otherwise 3;
                // when no conversation remains, 0 is posted.
                val versionId = if (isMax) {
                    conversations.maxByOrNull { it.versionId }?.versionId
                } else {
                    conversations.minByOrNull { it.versionId }?.versionId
                }
                versionIdLiveData.postValue(versionId ?: 0L)
            }
        }

    override fun updateConversations(
        conversationList: List<ConversationEntity>,
        relationList: List<RelationEntity>
    ) {
        channel.post(
            AddConversationAction(
                conversationList.distinctBy { it.conversationKey },
                relationList.distinctBy { it.conversationKey },
                mutex
            )
        )
    }

    override fun removeConversations(conversationKeyList: List<String>) {
        channel.post(RemoveConversationAction(conversationKeyList, mutex))
    }

    override fun insertSearch(vararg searchArray: SearchEntity) {
        channel.post(SaveSearchEntitiesUseCase(searchArray.toList(), mutex))
    }

    /**
     * Conversations are read from the default store, whereas relations and messages are read from
     * the shard store for their key.
     */
    fun findConversation(conversationKey: String): ConversationEntity? =
        defaultStore().boxFor(ConversationEntity::class.java)
            .query()
            .equal(ConversationEntity_.conversationKey, conversationKey, StringOrder.CASE_SENSITIVE)
            .build()
            .findFirst()

    override fun findMessage(conversationKey: String, messageId: Long): MessageEntity? =
        getStore(conversationKey).boxFor(MessageEntity::class.java)
            .query()
            .equal(MessageEntity_.messageId, messageId)
            .build()
            .find()
            .firstOrNull()

    fun findRelation(conversationKey: String): RelationEntity? =
        getStore(conversationKey).boxFor(RelationEntity::class.java)
            .query()
            .equal(RelationEntity_.conversationKey, conversationKey, StringOrder.CASE_SENSITIVE)
            .build()
            .findFirst()

    override fun saveMessages(conversationKey: String, messages: List<MessageEntity>) {
        channel.post(
            SaveMessagesTask(
                conversationKey,
                messages.distinctBy { it.messageId },
                mutex
            )
        )
    }

    fun clearMessages(conversationKey: String) {
        channel.post(ClearMessagesTask(conversationKey, mutex))
    }

    fun deleteConversation(conversationKey: String) {
        channel.post(RemoveConversation(conversationKey, mutex))
    }

    fun clearAllMessages() {
        channel.post(ClearAllMessagesTask(mutex))
    }

    fun deleteMessage(conversationKey: String, messageId: Long) {
        channel.post(DeleteMessageTask(conversationKey, messageId, mutex))
    }

    /** Runs [block] on the store once the writes queued before it have run. */
    fun runAfterWrites(block: ChatModel.() -> Unit) {
        // The block becomes the execute body of an anonymous task that holds the same mutex as the
        // write tasks.
        channel.post(object : ImTask(mutex) {
            override fun ChatModel.execute() = block()
        })
    }
}
