/*
 * Records, as an ObjectBox entity, a status for one message between the user identified by uid and
 * a peer. The entity is keyed by the uid, peerId and messageId trio in both providerUnique and
 * equality.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserOpenBoxEntity : BaseEntity() {

    var peerId: Int = 0

    var messageId: Long = 0

    var status: Int = 2

    override fun providerUnique(): String {
        MethodTracer.enter(21288)
        // For uid 7, peerId 42 and messageId 1001 this gives "7_42_1001". The underscores keep
        // pairs such as 1 and 23 apart from 12 and 3.
        val unique = "${uid}_${peerId}_$messageId"
        MethodTracer.exit(21288)
        return unique
    }

    override fun hashCode(): Int {
        MethodTracer.enter(21291)
        // messageId is a Long, so its hashCode folds the high and low halves into an Int before
        // mixing. status stays out of both hash and equality.
        val result = ((super.hashCode() * 31 + uid) * 31 +
                peerId) * 31 + messageId.hashCode()
        MethodTracer.exit(21291)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21295)
        val result = if (other !is UserOpenBoxEntity) false else
            super.equals(other) &&
                    other.uid == uid &&
                    other.peerId == peerId &&
                    other.messageId == messageId
        MethodTracer.exit(21295)
        return result
    }
}
