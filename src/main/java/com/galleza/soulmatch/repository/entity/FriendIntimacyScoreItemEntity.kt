/*
 * Stores one pair of intimacy cut and score as an ObjectBox entity keyed by its inherited id.
 * Equality is built on the inherited check plus uid and both float fields.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.IdentifiedEntity
import com.galleza.windmoon.MethodTrace

import io.objectbox.annotation.Entity

@Entity
class FriendIntimacyScoreItemEntity : IdentifiedEntity() {
    var intimacyCut: Float = 0F
    var score: Float = 0F

    override fun providerUnique(): String {
        MethodTrace.enter(21261)
        return id.toString().also { MethodTrace.exit(21261) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(21263)
        // The floats enter the hash through toBits, so values with the same bit pattern hash
        // alike.
        return (((super.hashCode() * 31 + uid) * 31 + intimacyCut.toBits()) * 31 + score.toBits()).also {
            MethodTrace.exit(21263)
        }
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21266)
        if (other is FriendIntimacyScoreItemEntity) {
            // The inherited equals must pass before uid and the two float fields are checked.
            return (super.equals(other) && other.uid == uid && other.intimacyCut == intimacyCut && other.score == score).also {
                MethodTrace.exit(21266)
            }
        }
        MethodTrace.exit(21266)
        return false
    }
}
