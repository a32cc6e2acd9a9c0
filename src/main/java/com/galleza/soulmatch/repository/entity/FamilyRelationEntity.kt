/*
 * Stores one user's relation to a family as an ObjectBox entity whose uid, signin and status can
 * only be set from inside the class. The entity is keyed and compared by entityId plus those
 * fields.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.EntityBase
import com.galleza.windmoon.MethodTrace

import io.objectbox.annotation.Entity

@Entity
class FamilyRelationEntity : EntityBase() {
    var uid: Int = 0
        private set

    var signin: Int = 0
        private set

    var status: Int = 0
        private set

    override fun providerUnique(): String {
        MethodTrace.enter(21219)
        // Joins entityId and uid with a colon, so entityId 3 and uid 88 give "3:88".
        return "${entityId}:$uid".also { MethodTrace.exit(21219) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(21222)
        return (super.hashCode() * 31 + uid).also { MethodTrace.exit(21222) }
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21228)
        if (other is FamilyRelationEntity) {
            // Does not call super.equals, so equality rests on these four fields only.
            return (other.entityId == this.entityId
                    && other.uid == this.uid
                    && other.status == this.status
                    && other.signin == this.signin).also {
                        MethodTrace.exit(21228)
            }
        }
        MethodTrace.exit(21228)
        return false
    }
}
