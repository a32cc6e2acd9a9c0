/*
 * Keeps one relation row between the user identified by uid and a target user, with a relation
 * label and a greet value, as an ObjectBox entity keyed by the uid and targetId pair. relation
 * defaults to the four-letter text "null", not a null reference.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

/**
 *
 *  用户关系表
 *
 */
@Entity
class UserRelationEntity : BaseEntity() {

    /**对方id*/
    var targetId: Int = 0

    /**关系*/
    var relation: String = "null"
        set(value) {
            MethodTracer.enter(21393)
            field = value
            MethodTracer.exit(21393)
        }

    /**是否打招呼*/
    var greet: Int = 0

    override fun hashCode(): Int {
        MethodTracer.enter(21396)
        // Only uid and targetId feed the hash, while equals also checks relation and greet. Rows
        // for the same pair with different relations therefore share a hash but are unequal.
        val hashCode = (super.hashCode() * 31 + uid) * 31 + targetId
        MethodTracer.exit(21396)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21401)
        val result = if (other !is UserRelationEntity) false else super.equals(other) &&
                other.uid == uid &&
                other.targetId == targetId &&
                other.relation == relation &&
                other.greet == greet
        MethodTracer.exit(21401)
        return result
    }

    override fun providerUnique(): String {
        MethodTracer.enter(21403)
        // For uid 5 and targetId 12 this gives "5:12". Each direction of a pair gets its own
        // value, so "12:5" is a separate row.
        val unique = "${uid}:${targetId}"
        MethodTracer.exit(21403)
        return unique
    }
}
