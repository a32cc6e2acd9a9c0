/*
 * Replaces a relation's stored messages with the single given entity and always returns true. The
 * conversation entity passed alongside it is left untouched, so any earlier messages are
 * discarded.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity

class RelationMessageUpdater(private val messageEntity: MessageEntity): (ConversationEntity, RelationEntity)->Boolean {
    override fun invoke(conversationEntity: ConversationEntity, relationEntity: RelationEntity): Boolean {
        MethodTrace.enter(20740)
        relationEntity.messages.clear()
        relationEntity.messages.add(messageEntity)
        MethodTrace.exit(20740)
        return true
    }
}
