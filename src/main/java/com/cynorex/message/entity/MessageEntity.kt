/*
 * Stores one message row in ObjectBox, keyed by a unique message id and ordered through an indexed
 * sort key. Equality and hashing check the base class result first, then compare or mix versionId,
 * sort key, id and rawString.
 */
package com.cynorex.message.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Index
import io.objectbox.annotation.Unique

@Entity
class MessageEntity : BaseEntity() {

    var versionId: Long = 0
    /**
     * Unique, so under ObjectBox's default conflict rule, storing a second message with the same
     * id fails.
     */
    @Unique
    var messageId: Long = 0

    @Index
    var messageSortKey = 0L

    var rawString = ""

    /**
     * Requires the exact runtime class, so subclasses never compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MessageEntity

        if (versionId != other.versionId) return false
        if (messageSortKey != other.messageSortKey) return false
        if (messageId != other.messageId) return false
        if (rawString != other.rawString) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + versionId.hashCode()
        result = 31 * result + messageSortKey.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + rawString.hashCode()
        return result
    }
}
