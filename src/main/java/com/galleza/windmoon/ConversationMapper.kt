/*
 * Converts conversation beans into stored conversation and relation entities, and parses beans
 * from JSON. Direct conversations are keyed by the user id as text, and family conversations share
 * the single key "family". Conversation entities keep the bean and its last message as JSON, while
 * relation entities link the last message as a message entity.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.ConversationContactType
import com.galleza.soulmatch.bean.FamilyConversationBean
import com.galleza.soulmatch.bean.MessageType
import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.RelationEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig

fun ConversationBean.toConversationEntity(): ConversationEntity {
    MethodTracer.enter(13503)
    return ConversationEntity().let {
        it.apply {
            versionId = this@toConversationEntity.versionId
            // The key is the user id as text, for example 1024 gives "1024", which is the same key
            // toRelationEntity builds.
            conversationKey = this@toConversationEntity.userId.toString()
            conversationSortKey = this@toConversationEntity.sortKey
            conversationType = this@toConversationEntity.contactType
            unread = this@toConversationEntity.unreadCount
            updateTime = this@toConversationEntity.updateTime
            msgFrom = this@toConversationEntity.msgFrom
            rawString = this@toConversationEntity.toJson()
            lastMsgRowString = this@toConversationEntity.lastMsg.toJson()
        }
    }.also {
        MethodTracer.exit(13503)
    }
}

fun ConversationBean.toRelationEntity(): RelationEntity {
    MethodTracer.enter(13504)
    return RelationEntity().let {
        it.also {
            it.conversationKey = "${this@toRelationEntity.userId}"
            // Only a last message with a positive id is converted and linked; otherwise the
            // relation has its key but no messages.
            if (lastMsg.msgId > 0) {
                // A received gift that is not stored locally yet is marked as unread
                if(lastMsg.type == MessageType.GIFT.value || lastMsg.type == MessageType.LUCK_GIFT.value) {
                    // The lookup uses the key set above, so it must stay after that assignment; a
                    // gift already stored locally keeps its read state.
                    if(!lastMsg.isSentByMe() && null == ConversationRepository.getMessage(it.conversationKey, lastMsg.msgId)) {
                        lastMsg.hasRead = 0
                    }
                }
                toMessageEntity(lastMsg).let { message ->
                    it.messages.add(message)
                    it.lastMessage.target = message
                }
            }
        }
    }.also {
        MethodTracer.exit(13504)
    }
}

fun FamilyConversationBean.toFamilyConversationEntity(): ConversationEntity {
    MethodTracer.enter(13505)
    return ConversationEntity().let {
        it.apply {
            // The bean itself is set to FAMILY before it is read below, so both conversationType
            // and rawString carry the family type.
            this@toFamilyConversationEntity.contactType =
                ConversationContactType.FAMILY.value
            // Every family conversation gets versionId 0 and the fixed key "family", and
            // updateTime and msgFrom are left unset.
            versionId = 0
            conversationKey = "family"
            conversationSortKey = this@toFamilyConversationEntity.sortKey
            conversationType = this@toFamilyConversationEntity.contactType
            unread = this@toFamilyConversationEntity.unreadCount
            rawString = this@toFamilyConversationEntity.toJson()
            lastMsgRowString = this@toFamilyConversationEntity.lastMsg.toJson()
        }
    }.also {
        MethodTracer.exit(13505)
    }
}

fun FamilyConversationBean.toFamilyRelationEntity(): RelationEntity {
    MethodTracer.enter(13507)
    return RelationEntity().let {
        it.also {
            it.conversationKey = "family"
            // The last message is always converted here, with no msgId check and no change to its
            // read state.
            lastMsg.toMessageEntity().let { message ->
                it.messages.add(message)
                it.lastMessage.target = message
            }
        }
    }.also {
        MethodTracer.exit(13507)
    }
}

fun parseConversationBean(json:String): ConversationBean {
   MethodTracer.enter(13514)
   // Any exception from Gson is caught and logged only in debug builds.
   val conversation = try {
        JsonUtils.getGson().fromJson<ConversationBean>(json, ConversationBean::class.java)
    }catch (e: Exception) {
        if (InkeConfig.isDebugPkg) {
            Logger.errorLine("$e")
        }
        null
    }

   // A failed parse, or a null result such as the JSON text "null", gives a default bean instead
   // of null.
   var result = conversation?:ConversationBean()
    MethodTracer.exit(13514)
    return result
}

fun parseFamilyConversationBean(json:String): FamilyConversationBean {
    MethodTracer.enter(13511)
    val conversation = try {
        JsonUtils.getGson().fromJson<FamilyConversationBean>(json, FamilyConversationBean::class.java)
    }catch (e: Exception) {
        if (InkeConfig.isDebugPkg) {
            Logger.errorLine("$e")
        }
        null
    }

    var result = conversation?:FamilyConversationBean()
    MethodTracer.exit(13511)
    return result
}

/**
 * JvmName keeps these extensions' JVM names apart from the top-level functions that have the same
 * String parameter.
 */
@JvmName("parseConversationBeanOf")
fun String.parseConversationBean(): ConversationBean = parseConversationBean(this)

@JvmName("parseFamilyConversationBeanOf")
fun String.parseFamilyConversationBean(): FamilyConversationBean = parseFamilyConversationBean(this)

/** The conversation mappings above under the name the list sync calls them by. */
object ConversationMapper {
    // The call is fully qualified so that it reaches the top-level function rather than this
    // member.
    fun parseConversationBean(json: String): ConversationBean = com.galleza.windmoon.parseConversationBean(json)

    fun toConversationEntity(bean: ConversationBean): ConversationEntity = bean.toConversationEntity()

    fun toRelationEntity(bean: ConversationBean): RelationEntity = bean.toRelationEntity()
}
