/*
 * Provides lookups over ObjectBox stores for the chat layer. The ChatModel extensions pick a store
 * first: conversations and search entries live in the shared model.objectBox, while relations and
 * messages live in the store returned by model.getMsgBox for a conversation key. The BoxStore
 * extensions then run case-sensitive key queries, or a messageId query, on whichever store they
 * are called on. A standalone helper compares two lists regardless of order.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.ConversationEntity_
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.MessageEntity_
import com.cynorex.message.entity.RelationEntity
import com.cynorex.message.entity.RelationEntity_
import com.cynorex.message.entity.SearchEntity
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder.StringOrder

/**
 * Maps a string to a bucket in 0..19. Kotlin's % keeps the sign of the dividend, so the remainder
 * lies in -19..19 and negating it gives that range. For example, a hashCode of -45 gives -5, then
 * 5. Int.MIN_VALUE also works because the remainder (-8) is negated, not the hash.
 */
fun String.msgBoxIndex(): Int {
    MethodTracer.enter(59982)
    var index: Int = hashCode() % 20
    if (index < 0) {
        index = -index
    }
    MethodTracer.exit(59982)
    return index
}

fun ChatModel.conversationBox(): Box<ConversationEntity> {
    MethodTracer.enter(59983)
    val box = model.objectBox.boxFor(ConversationEntity::class.java)
    MethodTracer.exit(59983)
    return box
}

/**
 * The store is chosen by conversationKey, so a relation or message is found only when the key that
 * picked its store is passed again.
 */
fun ChatModel.relationBox(conversationKey: String): Box<RelationEntity> {
    MethodTracer.enter(59984)
    val box = model.getMsgBox(conversationKey).boxFor(RelationEntity::class.java)
    MethodTracer.exit(59984)
    return box
}

fun ChatModel.messageBox(conversationKey: String): Box<MessageEntity> {
    MethodTracer.enter(59985)
    val box = model.getMsgBox(conversationKey).boxFor(MessageEntity::class.java)
    MethodTracer.exit(59985)
    return box
}

fun ChatModel.searchBox(): Box<SearchEntity> {
    MethodTracer.enter(59986)
    val box = model.objectBox.boxFor(SearchEntity::class.java)
    MethodTracer.exit(59986)
    return box
}

fun ChatModel.findConversation(conversationKey: String): ConversationEntity? {
    MethodTracer.enter(59987)
    val conversation = model.objectBox.queryConversation(conversationKey)
    MethodTracer.exit(59987)
    return conversation
}

fun ChatModel.findConversations(conversationKeyList: List<String>): List<ConversationEntity> {
    MethodTracer.enter(59988)
    val conversations = model.objectBox.queryConversations(conversationKeyList)
    MethodTracer.exit(59988)
    return conversations
}

fun ChatModel.findRelation(conversationKey: String): RelationEntity? {
    MethodTracer.enter(59989)
    val relation = model.getMsgBox(conversationKey).queryRelation(conversationKey)
    MethodTracer.exit(59989)
    return relation
}

/**
 * Only messageId is matched, inside the store picked by conversationKey; the key itself is not
 * part of the query.
 */
fun ChatModel.findMessage(conversationKey: String, messageId: Long): MessageEntity? {
    MethodTracer.enter(59990)
    val message = model.getMsgBox(conversationKey).queryMessage(messageId)
    MethodTracer.exit(59990)
    return message
}

/**
 * findFirst returns null when no conversation has this exact key, and keys that differ only in
 * letter case do not match.
 */
fun BoxStore.queryConversation(conversationKey: String): ConversationEntity? {
    MethodTracer.enter(59991)
    val box = boxFor(ConversationEntity::class.java)
    val conversationEntity: ConversationEntity? = box.query()
            .equal(ConversationEntity_.conversationKey, conversationKey, StringOrder.CASE_SENSITIVE)
            .build()
            .findFirst()
    MethodTracer.exit(59991)
    return conversationEntity
}

/**
 * Returns the conversations whose key appears in the list, in the order the query yields rather
 * than the list's order. Keys with no conversation are simply absent.
 */
fun BoxStore.queryConversations(conversationKeyList: List<String>): List<ConversationEntity> {
    MethodTracer.enter(59992)
    val box = boxFor(ConversationEntity::class.java)
    val list = box.query()
            .`in`(ConversationEntity_.conversationKey, conversationKeyList.toTypedArray(), StringOrder.CASE_SENSITIVE)
            .build().find()
    MethodTracer.exit(59992)
    return list
}

fun BoxStore.queryRelation(conversationKey: String): RelationEntity? {
    MethodTracer.enter(59993)
    val relationBox: Box<RelationEntity> = boxFor(RelationEntity::class.java)
    val relationEntity: RelationEntity? = relationBox.query()
            .equal(RelationEntity_.conversationKey, conversationKey, StringOrder.CASE_SENSITIVE)
            .build().findFirst()
    MethodTracer.exit(59993)
    return relationEntity
}

fun BoxStore.queryMessage(messageId: Long): MessageEntity? {
    MethodTracer.enter(59994)
    val messageBox = boxFor(MessageEntity::class.java)
    val messageEntity: MessageEntity? = messageBox.query()
            .equal(MessageEntity_.messageId, messageId)
            .build()
            .findFirst()
    MethodTracer.exit(59994)
    return messageEntity
}

// Order-insensitive comparison: true when every element of each list is contained in the other.
infix fun <T> List<T>.sameElements(second: List<T>): Boolean {
    val first = this
    MethodTracer.enter(59995)
    if (first.isEmpty() && second.isEmpty()) {
        MethodTracer.exit(59995)
        return true
    }
    // Lists of unequal size are rejected even when they hold the same distinct values, such as [a,
    // a] against [a]. With equal sizes only membership is tested, so duplicate counts are not
    // compared: [a, a, b] against [a, b, b] returns true.
    if (first.size != second.size) {
        MethodTracer.exit(59995)
        return false
    }
    // contains uses equals and scans the other list for each element, so the cost grows with the
    // product of the two sizes.
    val missingInSecond = first.find { element -> !second.contains(element) }
    val missingInFirst = second.find { element -> !first.contains(element) }
    val result = missingInSecond == null && missingInFirst == null
    MethodTracer.exit(59995)
    return result
}
