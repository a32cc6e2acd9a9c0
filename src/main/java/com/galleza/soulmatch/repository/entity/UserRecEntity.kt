/*
 * Stores a recommended peer for a user as an ObjectBox entity, with nick, portrait, intimacy,
 * score and online state. Its unique value comes from the me and peerId pair through
 * providerUnique. equals and hashCode cover every field except deleted.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserRecEntity() : BaseEntity() {

    var peerId: Int = 0
    var me: Int = 0
    var nick: String = ""
        /**
         * Code outside this class can read nick but cannot assign it, and the same holds for
         * deleted.
         */
        private set
    var portrait: String = ""
        set(value) {
            MethodTracer.enter(21277)
            field = value
            MethodTracer.exit(21277)
        }
    var intimacyValue: Int = 0
    var score: Float = 0F
    var online: Int = 0
    var deleted: Int = 0
        private set

    override fun providerUnique(): String {
        MethodTracer.enter(21285)
        // For me 3 and peerId 9 this yields "3-9"; uid is not part of the value.
        val unique = "$me-$peerId"
        MethodTracer.exit(21285)
        return unique
    }

    override fun hashCode(): Int {
        MethodTracer.enter(21286)
        // score enters through its raw bits so that the Float becomes an Int. deleted stays out of
        // both hash and equality.
        val hashCode = (((((((super.hashCode() * 31 + uid) * 31 + peerId) * 31
                + me) * 31 + nick.hashCode()) * 31 + portrait.hashCode()) * 31 +
                intimacyValue) * 31 + score.toBits()) * 31 + online
        MethodTracer.exit(21286)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21289)
        val result = if (other !is UserRecEntity) false else super.equals(other) &&
                other.uid == uid &&
                other.peerId == peerId &&
                other.me == me &&
                other.nick == nick &&
                other.portrait == portrait &&
                other.intimacyValue == intimacyValue &&
                other.score == score &&
                other.online == online
        MethodTracer.exit(21289)
        return result
    }
}
