/*
 * Stores one ObjectBox record per conversation, unique and indexed by conversationKey, linking it
 * to many messages and one last message; equals and hashCode fold in the inherited state, the key
 * and both relations.
 */
package com.cynorex.message.entity

import com.galleza.windmoon.sameElements

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Index
import io.objectbox.annotation.Unique
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

@Entity
class RelationEntity : BaseEntity() {

    @Unique
    @Index
    var conversationKey: String = ""

    // Relation fields are initialised by ObjectBox when the entity is constructed.
    @JvmField var messages: ToMany<MessageEntity> = ToMany(this, RelationEntity_.messages)

    @JvmField var lastMessage: ToOne<MessageEntity> = ToOne(this, RelationEntity_.lastMessage)

    @JvmField
    @Transient
    var __boxStore: io.objectbox.BoxStore? = null

    var dbUpdateTimestamp: Long = 0

    override fun equals(other: Any?): Boolean {
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // RelationEntity.
        return this === other || (other?.javaClass == javaClass && super.equals(other)
                && other is RelationEntity
                && conversationKey == other.conversationKey
                && messages sameElements other.messages
                && lastMessage == other.lastMessage)
    }

    override fun hashCode(): Int {
        // Chains the hashes with the usual multiply-by-31 pattern; hashing the messages as a set
        // ignores their order and any duplicates.
        return (((super.hashCode() * 31 + conversationKey.hashCode())
                * 31 + messages.toSet().hashCode())
                * 31 + lastMessage.hashCode())
    }

}
