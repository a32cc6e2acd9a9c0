/*
 * Stores one conversation row in ObjectBox, with a unique, indexed key for lookup and an indexed
 * sort key for ordering. Equality and hashing combine the base class result with most fields, so
 * two rows differing only in dbUpdateTimestamp or msgFrom count as equal.
 */
package com.cynorex.message.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Index
import io.objectbox.annotation.Unique

@Entity
class ConversationEntity : BaseEntity() {

    var versionId: Long = 0
    /**
     * Unique, so under ObjectBox's default conflict rule, storing a second conversation with the
     * same key fails.
     */
    @Unique
    @Index
    var conversationKey: String = ""

    /**
     * Indexed so queries that order or filter by this key avoid a full scan.
     */
    @Index
    var conversationSortKey = 0L

    /**
     * Stays -1 until a type is assigned.
     */
    var conversationType = -1

    var unread = 0

    var rawString = ""

    var lastMsgRowString = ""

    var dbUpdateTimestamp = 0L

    var msgFrom: String = ""

    var updateTime = 0

    /**
     * Checks the exact runtime class first, so a subclass instance never equals this one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ConversationEntity

        if (versionId != other.versionId) return false
        if (conversationKey != other.conversationKey) return false
        if (conversationSortKey != other.conversationSortKey) return false
        if (conversationType != other.conversationType) return false
        if (unread != other.unread) return false
        if (rawString != other.rawString) return false
        if (lastMsgRowString != other.lastMsgRowString) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    /**
     * Mixes the same fields as equals, so equal objects always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + versionId.hashCode()
        result = 31 * result + conversationKey.hashCode()
        result = 31 * result + conversationSortKey.hashCode()
        result = 31 * result + conversationType
        result = 31 * result + unread
        result = 31 * result + rawString.hashCode()
        result = 31 * result + lastMsgRowString.hashCode()
        result = 31 * result + updateTime
        return result
    }
}
