/*
 * Top-level functions that change conversation sessions, mostly by sending a MessageApi or
 * repository request inside ConversationRepository.launch and then editing stored entities through
 * ConversationRepository callbacks that return true only when they changed something. Wherever
 * unread is reset, the entity's rawString JSON is rewritten in the same step so both hold the same
 * count. The "family" conversation has its own path: markFamilyRead edits its stored last group
 * message, and refreshFamilyConversation fetches by the stored message id and replaces the cached
 * message only when the checks at the end find it out of date. Failed user actions show a toast
 * with the server message or a fixed fallback.
 */
@file:JvmName("ConversationActions")

package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.ConversationContactType
import com.galleza.soulmatch.bean.FamilyConversationBean
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.http.ApiV2MessageStickParam
import com.galleza.soulmatch.http.ConversationParam
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig

fun deleteConversationSession(userId: Int, success: (() -> Unit)?) {
    ConversationRepository.launch {
        // Only userId 1 maps to SYSTEM; every other id, including 0 or negatives, is NORMAL.
        val contactType = when (userId) {
            1 -> ConversationContactType.SYSTEM
            else -> ConversationContactType.NORMAL
        }
        RequestLauncher.launch(
            MessageApi::class.java,
            { it.deleteSession(ConversationParam(userId, contactType.value)) },
            {
                // The caller's callback fires before local removal is requested, and the removal's
                // completion callback is empty, so nothing waits for it.
                success?.invoke()
                ConversationRepository.deleteConversation(userId) {}
            },
            { result ->
                val message = result.errorMsg
                // A null or blank error message falls back to the fixed text.
                postToast(if (message.isNullOrBlank()) "失败" else message)
            }
        )
    }
}

fun readConversation(userId: Int) {
    AppLog.info("ConversationAction readConversation".formatLogMessage())
    ConversationRepository.updateConversation(userId.toString()) { conEntity, _ ->
        if (conEntity.unread <= 0) {
            false
        } else {
            // The unreadCount 0 copy is written back so rawString and unread agree, and its userId
            // and contactType address the server call.
            val conversationCopy = conEntity.rawString.parseConversationBean().copy(unreadCount = 0)
            conEntity.rawString = conversationCopy.toJson()
            conEntity.unread = 0
            // The request starts from inside the update callback, so the local reset does not wait
            // for the server, and any exception is dropped by the empty handler.
            ConversationRepository.launch {
                RequestLauncher.launch(
                    MessageApi::class.java,
                    { it.cleanUnread(ConversationParam(conversationCopy.userId, conversationCopy.contactType)) },
                    onException = {}
                )
            }
            true
        }
    }
}

fun setConversationStick(
    conversation: ConversationBean, stick: Int, success: (() -> Unit)? = null
) {
    ConversationRepository.launch {
        RequestLauncher.launch(
            MessageApi::class.java,
            { it.stickSession(ApiV2MessageStickParam(conversation.userId, stick)) },
            {
                // The conversation is fetched again by its version id.
                ConversationFetcher().syncLatest(ConversationRepository, conversation.versionId, null)
                success?.invoke()
            },
            { result ->
                val message = result.errorMsg
                postToast(if (message.isNullOrBlank()) "失败" else message)
            }
        )
    }
}

fun markFamilyRead() {
    ConversationRepository.updateConversation("family") { conEntity, relEntity ->
        conEntity.rawString = conEntity.rawString.parseFamilyConversationBean().copy(unreadCount = 0).toJson()
        conEntity.unread = 0
        // A missing target gives an empty string, which Gson parses to null, so only the unread
        // reset above is applied.
        val rawString = relEntity.lastMessage.target?.rawString ?: ""
        val familyGroupChat = try {
            JsonUtils.getGson().fromJson(rawString, GroupChatBean::class.java)
        } catch (e: Exception) {
            // Parse errors are logged only in debug packages and otherwise swallowed.
            if (InkeConfig.isDebugPkg) AppLog.errorLine(e.toString())
            null
        }
        if (familyGroupChat != null) {
            familyGroupChat.hasRead = 1
            familyGroupChat.toMessageEntity()?.let {
                // The rebuilt message keeps the previous message's id, or 0 when there was none.
                it.id = relEntity.lastMessage.target?.id ?: 0L
                // The message list is cut to this single message so it matches lastMessage and
                // lastMsgRowString.
                relEntity.messages.clear()
                relEntity.messages.add(it)
                relEntity.lastMessage.target = it
                conEntity.lastMsgRowString = it.rawString
            }
        }
        // Returns true even when parsing failed, since the unread reset at the top is always a
        // change.
        true
    }
}

fun clearAllConversations(success: (() -> Unit)? = null) {
    ConversationRepository.launch {
        RequestLauncher.launch(
            MessageApi::class.java,
            { it.deleteAllSessionList() },
            {
                success?.invoke()
                // Runs only after the server cleared every session, and after the caller's
                // callback.
                StrategyLoader.load(null)
                IntimacyMsgStrategy.reset()
            },
            { result ->
                val message = result.errorMsg
                postToast(if (message.isNullOrBlank()) "失败" else message)
            }
        )
    }
}

fun markAllConversationsRead(success: (() -> Unit)? = null) {
    ConversationRepository.launch {
        RequestLauncher.launch(
            MessageApi::class.java,
            { it.cleanAllUnread() },
            {
                // Only entities with unread above 0 are touched, and "family" is always skipped
                // here.
                ConversationRepository.filterConversations { conEntity ->
                    if (conEntity.unread > 0 && conEntity.conversationKey != "family") {
                        conEntity.unread = 0
                        val rawString = conEntity.rawString
                        val parsed = try {
                            JsonUtils.getGson().fromJson(rawString, ConversationBean::class.java)
                        } catch (e: Exception) {
                            if (InkeConfig.isDebugPkg) AppLog.errorLine(e.toString())
                            null
                        }
                        // If rawString cannot be parsed, it is replaced by the JSON of a default
                        // ConversationBean with unreadCount 0, dropping the old content.
                        val conversation = (parsed ?: ConversationBean()).apply { unreadCount = 0 }
                        conEntity.rawString = conversation.toJson()
                        true
                    } else {
                        false
                    }
                }
                IntimacyMsgStrategy.signalRefreshList()
                success?.invoke()
            },
            { result ->
                val message = result.errorMsg
                postToast(if (message.isNullOrBlank()) "失败" else message)
            }
        )
    }
}

fun refreshFamilyConversation() {
    ConversationRepository.launch {
        // A stored last message with "msgid" "123" gives versionId 123; a missing relation,
        // message or key, or a non-numeric value, gives 0.
        val relation = ConversationRepository.getRelation("family")
        val versionId =
            try {
                relation?.lastMessage?.target?.rawString.extractJsonString("msgid")?.toLong()
                    ?: 0L
            } catch (e: NumberFormatException) {
                0L
            }
        RequestLauncher.launch(
            CrudsMessageRepository::class.java,
            { it.fetchMessageByVersion(versionId) },
            { result ->
                val familyConversation = result.data
                if (familyConversation != null) {
                    familyConversation.contactType = ConversationContactType.FAMILY.value
                    val currentConversation = result.data
                    if (currentConversation != null) {
                        val hasFamily = currentConversation.hasFamily()
                        // With versionId 123 and a fetched lastMsg.msgId of 123 nothing is
                        // written; with versionId 0 the update always proceeds.
                        val sameFamilyMessage =
                            versionId != 0L && familyConversation.lastMsg.msgId == versionId
                        if (!sameFamilyMessage) {
                            // If the server reports no family, the local "family" conversation is
                            // deleted.
                            if (hasFamily) {
                                ConversationRepository.updateConversation("family", {
                                    familyConversation.toFamilyConversationEntity()
                                }, {
                                    familyConversation.toFamilyRelationEntity()
                                }) { conEntity, relEntity ->
                                    if (checkFamilyUpToDateStatus(familyConversation, relEntity)) {
                                        false
                                    } else {
                                        // Server unread is added to the local count, e.g. local 2
                                        // plus server 3 gives 5, which is later copied into the
                                        // bean so rawString also stores 5.
                                        conEntity.unread = conEntity.unread + familyConversation.unreadCount
                                        if (relEntity.messages.isNotEmpty()) {
                                            // The first stored message is passed to markRead
                                            // before the list is cleared.
                                            ConversationRepository.markRead(relEntity.conversationKey, relEntity.messages[0].messageId)
                                        }
                                        relEntity.messages.clear()
                                        val lastMsg = familyConversation.lastMsg
                                        // The new last message counts as unread only while the
                                        // server reports unread messages.
                                        lastMsg.hasRead = if (familyConversation.unreadCount > 0) 0 else 1
                                        val toMessageEntity = lastMsg.toMessageEntity()
                                        relEntity.messages.add(toMessageEntity)
                                        relEntity.lastMessage.target = toMessageEntity
                                        familyConversation.unreadCount = conEntity.unread
                                        conEntity.lastMsgRowString = toMessageEntity.rawString
                                        conEntity.rawString = familyConversation.toJson()
                                        true
                                    }
                                }
                            } else {
                                ConversationRepository.delete(listOf("family"))
                            }
                        }
                    }
                }
            },
            onException = {}
        )
    }
}

/**
 * Up to date only when the server reports no unread messages and the stored last message matches
 * the fetched one, so any unreadCount above 0 always forces an update.
 */
private fun checkFamilyUpToDateStatus(
    familyBean: FamilyConversationBean, data: RelationEntity
): Boolean = when {
    familyBean.unreadCount > 0 -> false
    differsFromMessage(familyBean.lastMsg, data.lastMessage.target) -> false
    else -> true
}

// True unless the stored entity carries the same version and the doubled message id of the group chat message.
private fun differsFromMessage(
    lastMsg: GroupChatBean, entity: MessageEntity?
): Boolean = if (entity == null) true else lastMsg.versionId != entity.versionId || lastMsg.msgId shl 1 != entity.messageId
