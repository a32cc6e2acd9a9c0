/*
 * Holds a guardian invite as an ObjectBox row: uid, peerId and messageId identify it, and status
 * is left out of the key, equality and hash.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.ObjectBoxEntity

import io.objectbox.annotation.Entity

@Entity
class UserGuardianInviteEntity : ObjectBoxEntity() {

    var peerId = 0

    var messageId = 0L

    var status = 0

    /**
     * Joins the three ids with underscores, e.g. uid 5, peerId 12 and messageId 900 give
     * "5_12_900".
     */
    override fun providerUnique(): String {
        return "${uid}_${peerId}_${messageId}"
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + uid
        result = 31 * result + peerId
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other !is UserGuardianInviteEntity) return false
        return super.equals(other) && other.uid == uid && other.peerId == peerId && other.messageId == messageId
    }
}
