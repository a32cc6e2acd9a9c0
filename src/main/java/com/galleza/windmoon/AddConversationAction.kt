/*
 * Merges conversations, their relations and their messages into the ObjectBox store while holding
 * a shared mutex. Each relation, message and conversation is matched to a stored row by
 * conversationKey or messageId, and that row's local id is copied over so put() updates instead of
 * inserting. Unique violations are logged rather than rethrown. The input lists are cleared at the
 * end when they are ArrayLists, and a new ImStoreState over the same database is returned.
 */
package com.galleza.windmoon

import android.text.TextUtils

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.ConversationEntity_
import com.cynorex.message.entity.MessageEntity_
import com.cynorex.message.entity.RelationEntity

import io.objectbox.exception.UniqueViolationException
import io.objectbox.query.QueryBuilder.StringOrder

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The lists are cleared by saveConversations when they are ArrayLists, so callers should not rely
 * on their contents afterwards.
 */
internal class AddConversationAction(
    private val conversationList: List<ConversationEntity>,
    private val relationList: List<RelationEntity>,
    private val mutex: Mutex
) : ImAction() {

    override suspend fun invoke(state: ImState): ImStoreState {
        // Any state that is not an ImStoreState fails this cast with a ClassCastException.
        return saveConversations(state as ImStoreState)
    }

    suspend fun saveConversations(param: ImStoreState): ImStoreState {
        info("RedDot, ImRepo addConversationAction conversationList: ${conversationList.map {it.conversationKey }}, " +
                "unread=${conversationList.sumOf { it.unread }}")
        // An empty conversation list also skips every relation, so relations are saved only
        // together with conversations.
        if (conversationList.isEmpty()) {
            return param
        }
        mutex.withLock {
            relationList.forEach {
                // Copying the stored id makes the later relBox.put update that row.
                param.findRelation(it.conversationKey)?.also { r ->
                    it.id = r.id
                }
                val relBox = param.relationBox(it.conversationKey)
                // Attaching binds the entity to its box so its messages and lastMessage relations
                // can be read before it is stored.
                relBox.attach(it)
                // The last message goes first. associateBy keeps the last entry for a repeated
                // messageId, so a copy inside messages replaces it in msgMap.
                val lastMessages = it.messages.toMutableList().also { ls ->
                    val lastMessage = it.lastMessage.takeIf { m -> m.targetId > 0L }?.target
                    if (lastMessage != null) {
                        ls.add(0, lastMessage)
                    }
                }
                val msgMap = lastMessages.associateBy { m -> m.messageId }
                val msgBox = param.messageBox(it.conversationKey)
                // Reuse the local ids of messages already stored so that put() updates them
                val existing = msgBox.query().`in`(MessageEntity_.messageId, msgMap.keys.toLongArray()).build().find()
                existing.forEach {
                    msgMap[it.messageId]?.id = it.id
                }
                if (msgMap.isNotEmpty()) {
                    try {
                        msgBox.put(msgMap.values)
                    } catch (ue: UniqueViolationException) {
                        logTagged("ImRepo", "message:${ue.message}:${existing.joinToString { m -> "${m.messageId}:${m.rawString}" }}")
                        // parseConflictId returns 0 when it finds no id, and then no lookup is
                        // made.
                        val cId = parseConflictId(ue)
                        logTagged("ImRepo", "find exits id:$cId")
                        if (cId > 0L) {
                            val exits = msgBox.query().equal(MessageEntity_.id, cId).build().findFirst()
                            exits?.run {
                                logTagged("ImRepo", "find exits entity:$rawString")
                            }
                        }
                    }
                }
                // Gives the lastMessage target the id now held in msgMap for its messageId.
                it.lastMessage.takeIf { m -> m.targetId > 0L }?.target?.also { target ->
                    msgMap[target.messageId]?.id?.let { id ->
                        target.id = id
                    }
                }
                try {
                    relBox.put(it)
                } catch (e: Exception) {
                    logTagged("ImRepo", "relation:${e.message}:${relationList.first().messages.joinToString { m -> "${m.messageId}:${m.rawString}" }}")
                }
            }
            val convBox = param.conversationBox()
            // Keys are matched case-sensitively, so keys that differ only in case count as
            // different conversations.
            val conversationMap = convBox.query().`in`(ConversationEntity_.conversationKey, conversationList.map { it.conversationKey }.toTypedArray(), StringOrder.CASE_SENSITIVE)
                .build().find().associate { it.conversationKey to it.id }
            conversationList.forEach {
                conversationMap[it.conversationKey]?.also { cId ->
                    it.id = cId
                }
            }
            try {
                convBox.put(conversationList)
            } catch (ue: UniqueViolationException) {
                logTagged("ImRepo", "conversation:${ue.message}:${conversationList.first().lastMsgRowString}")
            }
            (conversationList as? ArrayList<*>)?.clear()
            (relationList as? ArrayList<*>)?.clear()
        }
        // The returned state wraps the same database rather than reusing param.
        return ImStoreState(param.database())
    }

    /**
     * The id of the stored entity is read from the text that follows this marker in the exception
     * message.
     */
    private val uniqueViolationMarker = " because same property value already exists in entity with ID "

    // Reads the id of the already stored entity from the unique violation message
    private fun parseConflictId(ue: UniqueViolationException): Long {
        val lines = ue.message?.let { msg ->
            msg.lines()
        } ?: return 0L
        if (lines.isEmpty()) {
            return 0L
        }
        for (line in lines) {
            val index = line.lastIndexOf(uniqueViolationMarker)
            if (index >= 0) {
                // For a line ending "... with ID 42", the text after the marker trims to "42" and
                // 42 is returned. Non-digit tails are skipped, and 0 is returned if no line
                // matches.
                val ordinal = line.substring(index + uniqueViolationMarker.length).trim()
                if (!ordinal.isBlank() && TextUtils.isDigitsOnly(ordinal)) {
                    return ordinal.toLong()
                }
            }
        }
        return 0L
    }

}
