/*
 * Stores one family member as an ObjectBox entity built on EntityBase. providerUnique joins the
 * owner id and the member uid into a key, so the same uid under two owners gives two different
 * keys. equals compares the owner and every field, while hashCode combines the base hash with uid.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.EntityBase

import io.objectbox.annotation.Entity

@Entity
class FamilyMemberEntity : EntityBase() {
    var uid: Int = 0
    var nick: String = ""
    var gender: Int = 0
    var portrait: String = ""
    var dyFrameUrl: String = ""
    var stFrameUrl: String = ""
    var birth: String = ""
    var authentication: Int = 0
    var contribution: Int = 0
    /**
     * Kotlin would name the getter of an "is" property isCreator(), so this keeps the JVM getter
     * name getIsCreator.
     */
    @get:JvmName("getIsCreator")
    var isCreator: Int = 0
    // role bit flags, all seven set by default
    var role: Int = 127
    @get:JvmName("getIsVip")
    var isVip: Int = 0

    override fun providerUnique(): String {
        // For example, owner id 5 and uid 42 give "5:42".
        return "${getOwnerId()}:${this.uid}"
    }

    override fun hashCode(): Int {
        // Two members with the same base hash whose uids differ by one get hashes that also differ
        // by one.
        return super.hashCode() * 31 + this.uid
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FamilyMemberEntity) {
            return false
        }
        // A change to any one field, such as role or isVip, makes two members unequal even when
        // owner and uid match.
        return other.getOwnerId() == this.getOwnerId()
                && other.uid == this.uid
                && other.nick == this.nick
                && other.gender == this.gender
                && other.portrait == this.portrait
                && other.dyFrameUrl == this.dyFrameUrl
                && other.stFrameUrl == this.stFrameUrl
                && other.birth == this.birth
                && other.authentication == this.authentication
                && other.contribution == this.contribution
                && other.isCreator == this.isCreator
                && other.role == this.role
                && other.isVip == this.isVip
    }
}
