/*
 * Stores one recommended friend as an ObjectBox entity whose userId, nick, portrait and online
 * flag can only be set from inside the class. Its key is the userId, and equality and hashing
 * cover the inherited parts, uid and all four fields.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.IdentifiedEntity
import com.galleza.windmoon.MethodTrace

import io.objectbox.annotation.Entity

@Entity
class FriendRecommendItemEntity : IdentifiedEntity() {

    var userId: Int = 0
        private set
    var nick: String = ""
        private set
    var portrait: String = ""
        private set
    var online: Int = 0
        private set

    override fun providerUnique(): String {
        MethodTrace.enter(21426)
        // The key comes from userId, not the inherited id, so two rows for the same user give the
        // same key; userId 7 gives "7".
        return userId.toString().also { MethodTrace.exit(21426) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(21428)
        return (((((super.hashCode() * 31
                + uid) * 31
                + userId) * 31
                + nick.hashCode()) * 31
                + portrait.hashCode()) * 31
                + online).also {
                    MethodTrace.exit(21428)
        }
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21431)
        if (other is FriendRecommendItemEntity) {
            return (super.equals(other)
                    && other.uid == uid
                    && other.userId == userId
                    && other.nick == nick
                    && other.portrait == portrait
                    && other.online == online).also {
                        MethodTrace.exit(21431)
            }
        }
        MethodTrace.exit(21431)
        return false
    }
}
