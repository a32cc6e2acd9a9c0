/*
 * Stores one sent-message record as an ObjectBox entity, identified by owner uid, peer and message
 * id. providerUnique, hashCode and equals all build on those three fields plus the base class. At
 * this level status takes no part in identity.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTrace

import io.objectbox.annotation.Entity

@Entity
class UserSendBoxEntity : BaseEntity() {
    var messageId: Long = 0
    var peerId: Int = 0
    var status: Int = 0

    override fun providerUnique(): String {
        MethodTrace.enter(21217)
        // The key is uid, peer and message joined by underscores. For uid 5, peer 9 and message
        // 100 it is "5_9_100".
        val result = "${uid}_${peerId}_${messageId}"
        MethodTrace.exit(21217)
        return result
    }


    override fun hashCode(): Int {
        MethodTrace.enter(21220)
        // Folds the values with a multiplier of 31. uid and peerId add in as Ints, and messageId
        // adds in through Long.hashCode.
        val result = 31 * (31 * (31 * super.hashCode() + uid) + peerId) + messageId.hashCode()
        MethodTrace.exit(21220)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21226)
        if (other !is UserSendBoxEntity) {
            MethodTrace.exit(21226)
            return false
        }

        val result = super.equals(other)
                && other.uid == uid
                && other.peerId == peerId
                && other.messageId == messageId

        MethodTrace.exit(21226)
        return result
    }
}
