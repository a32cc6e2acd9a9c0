/*
 * Holds a user's follower, following and mutual counts and a to-many relation to friend entities
 * for ObjectBox storage. The friends relation is built in the initializer against this instance.
 * equals compares the counters and the friend lists by content, while hashCode uses only the base
 * hash and uid.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTrace

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.relation.ToMany

@Entity
class UserSocialEntity : BaseEntity() {
    @Transient
    @JvmField var __boxStore: BoxStore? = null
    var numMutual: Int = 0
    var numFollower: Int = 0
    var numFollowing: Int = 0
    lateinit var friends: ToMany<UserFriendEntity>

    init {
        MethodTrace.enter(21211)
        // Binds the relation to this entity, using the generated relation info for friends.
        friends = ToMany(this, UserSocialEntity_.friends)
        MethodTrace.exit(21211)
    }

    override fun hashCode(): Int {
        MethodTrace.enter(21203)
        // The counters and friends stay out of the hash, although equals checks them, so equal
        // objects still get equal hashes.
        val result = 31 * super.hashCode() + uid
        MethodTrace.exit(21203)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21209)
        if (other !is UserSocialEntity) {
            MethodTrace.exit(21209)
            return false
        }

        val result = super.equals(other)
                && other.uid == uid
                && other.numMutual == numMutual
                && other.numFollower == numFollower
                && other.numFollowing == numFollowing
                && containsSameElements(other.friends.toList(), friends.toList())

        MethodTrace.exit(21209)

        return result
    }
}
