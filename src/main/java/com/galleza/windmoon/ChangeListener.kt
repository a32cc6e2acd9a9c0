/*
 * Callback contract for two kinds of change: a list of changed keys, and updated conversations
 * delivered together with their relations.
 */
package com.galleza.windmoon

import com.cynorex.message.entity.ConversationEntity
import com.cynorex.message.entity.RelationEntity

interface ChangeListener {
    fun onKeysChanged(keys: List<String>)
    fun onConversationsChanged(
        conversations: List<ConversationEntity>,
        relations: List<RelationEntity>
    )
}
