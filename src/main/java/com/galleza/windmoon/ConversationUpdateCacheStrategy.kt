/*
 * Buffers conversation and relation entities in memory and writes them to a ConversationStore in
 * batches. The setters give each entity a due time, cache it by conversation key and start a
 * background loop that calls flush once per ticker tick. Reads check the caches first, so unsaved
 * updates stay visible. Setters, cached reads and flush all lock this instance.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.RelationEntity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * 会话更新缓存策略
 */
class ConversationUpdateCacheStrategy {
    private var store: ConversationStore? = null
    private var flushCount = 0
    /**
     * Access-ordered maps: each put or get moves the key to the end, so iteration runs from least
     * to most recently touched.
     */
    private val conCache = LinkedHashMap<String, ConversationEntity>(16, .75f, true)
    private val relCache = LinkedHashMap<String, RelationEntity>(16, .75f, true)
    /**
     * Emits every 1000 ms with no initial delay.
     */
    private val ticker: ReceiveChannel<Unit> = ticker(1000, 0)
    private var flushing = AtomicBoolean(false)
    /**
     * Counts updates per key since that key was last flushed; only the conversation counts are
     * logged.
     */
    private val conUpdateTimes = HashMap<String, Int>()
    private val relUpdateTimes = HashMap<String, Int>()

    fun setStore(store: ConversationStore?) {
        this.store = store
    }

    fun getConversation(conversationKey: String) =
        getCachedConversation(conversationKey) ?: store?.getConversation(conversationKey)

    fun getRelation(conversationKey: String) =
        getCachedRelation(conversationKey) ?: store?.getRelation(conversationKey)

    fun setConversation(conversationEntity: ConversationEntity) {
        Logger.info(formatLogMessage("ConversationUpdateCacheStrategy setConversation conversationKey: ${conversationEntity.conversationKey}"))
        // 更新数据库更新时间戳，在原有基础上加上延迟更新时间（500毫秒）
        if (conversationEntity.dbUpdateTimestamp == 0L) {
            conversationEntity.dbUpdateTimestamp = System.currentTimeMillis() + 500
        } else {
            // An entity that is set again gets 500 ms more on top of its old due time, e.g. due at
            // 10000 and set twice more it becomes due at 11000.
            conversationEntity.dbUpdateTimestamp += 500
        }
        synchronized(this@ConversationUpdateCacheStrategy) {
            conCache[conversationEntity.conversationKey] = conversationEntity
            // 统计数据更新次数
            conUpdateTimes[conversationEntity.conversationKey] = (conUpdateTimes[conversationEntity.conversationKey] ?: 0) + 1
        }
        startFlushLoop()
    }

    fun setRelation(relationEntity: RelationEntity) {
        if (relationEntity.dbUpdateTimestamp == 0L) {
            relationEntity.dbUpdateTimestamp = System.currentTimeMillis() + 500
        } else {
            relationEntity.dbUpdateTimestamp += 500
        }
        synchronized(this@ConversationUpdateCacheStrategy) {
            relCache[relationEntity.conversationKey] = relationEntity
            relUpdateTimes[relationEntity.conversationKey] = (relUpdateTimes[relationEntity.conversationKey] ?: 0) + 1
        }
        startFlushLoop()
    }

    @Synchronized
    private fun getCachedConversation(conversationKey: String) = conCache[conversationKey]

    @Synchronized
    private fun getCachedRelation(conversationKey: String) = relCache[conversationKey]

    private fun startFlushLoop() {
        if (flushing.get()) {
            return
        }
        flushing.set(true)
        // The loop runs until flush clears the flag; the next setter call then starts a new one.
        GlobalScope.launch(ConversationStore.ioDispatcher()) {
            while (flushing.get()) {
                ticker.receive()
                flush()
            }
        }
    }

    @Synchronized
    private fun flush() {
        Logger.info(formatLogMessage("ConversationUpdateCacheStrategy flush2DB"))
        if (conCache.isEmpty() && relCache.isEmpty() || store == null) {
            // 连续多次无数据可写时停止循环
            if (flushCount >= 3) {
                flushing.set(false)
                flushCount = 0
            } else {
                flushCount++
            }
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        val cons = ArrayList<ConversationEntity>()
        // Scanning stops at the first entry that is not yet due, so entries after it wait for a
        // later tick.
        for (cacheCon in conCache.values) {
            if (cacheCon.dbUpdateTimestamp <= currentTimeMillis) {
                cons.add(cacheCon)
            } else {
                break
            }
        }
        val rels = ArrayList<RelationEntity>()
        for (cacheRel in relCache.values) {
            if (cacheRel.dbUpdateTimestamp <= currentTimeMillis) {
                rels.add(cacheRel)
            } else {
                break
            }
        }
        if (cons.isEmpty() && rels.isEmpty()) {
            return
        }
        store?.saveEntities(cons, rels)
        // 打印数据库统计数据
        val builder = StringBuilder("ConversationUpdateCacheStrategy ")
        for (entry in conUpdateTimes.entries) {
            builder.append("(key:${entry.key}, times: ${entry.value}),")
        }
        Logger.info(formatLogMessage(builder.toString()))
        // Setters lock this instance too, so no newer entity for a key can be cached between the
        // save and this removal.
        for (con in cons) {
            conCache.remove(con.conversationKey)
            conUpdateTimes.remove(con.conversationKey)
        }
        for (rel in rels) {
            relCache.remove(rel.conversationKey)
            relUpdateTimes.remove(rel.conversationKey)
        }
    }

    companion object
}
