/*
 * Holds a user's profile as an ObjectBox entity: plain mutable properties with empty-string or
 * numeric defaults, most string setters wrapping the assignment in MethodTracer enter and exit
 * calls under a fixed id. age() picks a usable age from the stored value or the birth string.
 * equals and hashCode combine BaseEntity's versions with uid and a chosen subset of fields, so not
 * every property takes part in identity.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.BaseEntity
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.MethodTracer

import io.objectbox.annotation.Entity

@Entity
class UserModelEntity : BaseEntity() {

    var age: Int = 0

    var nick: String = ""
        set(value) {
            // The traced setters only store the value given; the enter and exit calls around the
            // assignment do not change what is kept.
            MethodTracer.enter(21243)
            field = value
            MethodTracer.exit(21243)
        }

    var portrait: String = ""
        set(value) {
            MethodTracer.enter(21247)
            field = value
            MethodTracer.exit(21247)
        }

    var dyFrameUrl: String = ""
        set(value) {
            MethodTracer.enter(21249)
            field = value
            MethodTracer.exit(21249)
        }

    var stFrameUrl: String = ""
        set(value) {
            MethodTracer.enter(21252)
            field = value
            MethodTracer.exit(21252)
        }

    var gender: Int = -1

    var hometown: String = ""
        set(value) {
            MethodTracer.enter(21256)
            field = value
            MethodTracer.exit(21256)
        }

    var birth: String = ""
        set(value) {
            MethodTracer.enter(21257)
            field = value
            MethodTracer.exit(21257)
        }

    var description: String = ""
        set(value) {
            MethodTracer.enter(21258)
            field = value
            MethodTracer.exit(21258)
        }
    var location: String = ""
        set(value) {
            MethodTracer.enter(21264)
            field = value
            MethodTracer.exit(21264)
        }
    var authenticationPhoto: String = ""
        set(value) {
            MethodTracer.enter(21268)
            field = value
            MethodTracer.exit(21268)
        }
    var official: Int = 0
    var rawString: String = ""
        set(value) {
            MethodTracer.enter(21269)
            field = value
            MethodTracer.exit(21269)
        }
    var constellation: String = ""
        set(value) {
            MethodTracer.enter(21271)
            field = value
            MethodTracer.exit(21271)
        }
    var isVip: Boolean = false
    var job: String = ""
        set(value) {
            MethodTracer.enter(21275)
            field = value
            MethodTracer.exit(21275)
        }
    var incoming: String = ""
        set(value) {
            MethodTracer.enter(21278)
            field = value
            MethodTracer.exit(21278)
        }

    var authentication: Boolean = false

    var status: Int = 0

    var height: String = ""
        set(value) {
            MethodTracer.enter(21282)
            field = value
            MethodTracer.exit(21282)
        }

    var myFamilyId: Int = -1
    /**
     * This is the only nullable property; equals compares it with ==, so two null values count as
     * equal.
     */
    var medalUrl: String? = ""
    var headFrameLevel: Int = -1
    var medalLevel: Int = -1
    var statusDes: String = ""
        set(value) {
            MethodTracer.enter(21292)
            field = value
            MethodTracer.exit(21292)
        }

    var timbre: Int = 0

    /** Stored age if positive, else derived from [birth], or 18 when [birth] is blank. */
    fun age(): Int {
        MethodTracer.enter(21297)
        // Inside this when, this.age names the stored property, not the function. A zero or
        // negative stored age falls through to the birth checks. For example, age 25 returns 25
        // whatever birth holds, and age 0 with a blank birth returns 18.
        val age = when {
            this.age > 0 -> this.age
            birth.isBlank() -> 18
            else -> BirthdayUtils.getAge(BirthdayUtils.parseBirthday(birth))
        }
        MethodTracer.exit(21297)
        return age
    }

    override fun hashCode(): Int {
        MethodTracer.enter(21294)
        // Only BaseEntity's hash and uid feed this value, so entities that differ in other fields
        // can share a hash. Equal entities, which must match on uid, still hash alike as long as
        // BaseEntity keeps its own equals and hashCode consistent.
        val hashCode = super.hashCode() * 31 + uid
        MethodTracer.exit(21294)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodTracer.enter(21296)
        // Only uid, rawString and the family, medal, frame and status fields are compared. nick,
        // portrait, age, birth and the other profile fields are left out, so two entities that
        // differ only there are equal.
        val result = if (other !is UserModelEntity) false else super.equals(other) &&
                uid == other.uid &&
                rawString == other.rawString &&
                myFamilyId == other.myFamilyId &&
                medalUrl == other.medalUrl &&
                dyFrameUrl == other.dyFrameUrl &&
                stFrameUrl == other.stFrameUrl &&
                headFrameLevel == other.headFrameLevel &&
                medalLevel == other.medalLevel &&
                status == other.status &&
                statusDes == other.statusDes
        MethodTracer.exit(21296)
        return result
    }
}
