/*
 * Defines an ObjectBox entity holding one family's profile, counters, Int flags and its members.
 * The Int flags are read through Boolean helpers, and the members relation is wired up when the
 * entity is constructed. Several String setters only wrap a plain assignment in a
 * MethodTrace.enter/exit pair that shares one number. providerUnique turns entityId into the
 * string key that conversationId also returns, and equality compares entityId with most stored
 * fields and the members relation.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.soulmatch.family.http.SimpleFamily
import com.galleza.windmoon.EntityBase
import com.galleza.windmoon.toSimpleFamily
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.sameElements

import io.objectbox.annotation.Entity
import io.objectbox.relation.ToMany

@Entity
class FamilyModelEntity : EntityBase() {
    var name: String = ""
        set(value) {
            // Each traced setter calls enter and exit with the same number around the assignment,
            // so any logic added here belongs between the pair.
            MethodTrace.enter(21321)
            field = value
            MethodTrace.exit(21321)
        }

    var portrait: String = ""
        set(value) {
            MethodTrace.enter(21322)
            field = value
            MethodTrace.exit(21322)
        }

    var description: String = ""
        set(value) {
            MethodTrace.enter(21325)
            field = value
            MethodTrace.exit(21325)
        }
    var mCount: Int = 0
    var oUid: Int = 0
    var oName: String = ""
        set(value) {
            MethodTrace.enter(21327)
            field = value
            MethodTrace.exit(21327)
        }

    var oGender: Int = 0
    var oPortrait: String = ""
        set(value) {
            MethodTrace.enter(21330)
            field = value
            MethodTrace.exit(21330)
        }

    var vDay: Int = 0
    var vWeek: Int = 0
    var vTotal: Int = 0

    var rWeek: Int = 0
    var rTotal: Int = 0
    var fLevel: Int = 1

    var mLimit: Int = 500
    var flTotal: Int = 0
    var flCurrentLevelMax: Int = 0

    /**
     * Java callers see this getter as getIsMember instead of the default isMember.
     */
    @get:JvmName("getIsMember")
    var isMember: Int = 0

    var role: Int = 0

    @get:JvmName("getIsSignIn")
    var isSignIn: Int = 0

    var status: Int = 0

    /**
     * Only the exact value 1 counts as signed in, so 0, 2 or any other value gives false;
     * isFamilyMember applies the same rule to isMember.
     */
    fun isSignedIn(): Boolean {
        return isSignIn == 1
    }

    fun isFamilyMember(): Boolean {
        return isMember == 1
    }

    /** The family's id, as the detail page's check-in asks for it. */
    fun familyId(): Int = fid

    /** Only members check in. */
    fun canCheckIn(): Boolean = isFamilyMember()

    /**
     * Reads the same isSignIn flag as isSignedIn, so both always agree.
     */
    fun hasCheckedIn(): Boolean = isSignedIn()

    /** The key of the family's conversation (its unique key). */
    val conversationId: String
        get() = providerUnique()

    /** The family's name, as its chat is titled. */
    val caption: String
        get() = name

    companion object {
        /** Join review states of [status]: pending, approved, rejected. */
        const val STATUS_UNCHECKED = 0
        const val STATUS_CHECKED_POSITIVE = 1
        const val STATUS_CHECKED_NEGATIVE = 2

        /**
         * Static-style entry point that forwards the given entity to the toSimpleFamily extension.
         */
        fun toFamilyModel(entity: FamilyModelEntity): SimpleFamily = entity.toSimpleFamily()
    }

    /**
     * 家族成员信息
     */
    lateinit var members: ToMany<FamilyMemberEntity>

    /**
     * Binds members to this entity through the generated FamilyModelEntity_.members relation info,
     * and doing it in init sets the lateinit property before any other code can touch it.
     */
    init {
        members = ToMany(this, FamilyModelEntity_.members)
    }

    /**
     * Transient keeps the store out of the stored columns, and ObjectBox sets this field on
     * entities with relations so that members can resolve.
     */
    @JvmField
    @io.objectbox.annotation.Transient
    var __boxStore: io.objectbox.BoxStore? = null

    var oDyFrameUrl: String = ""
        set(value) {
            MethodTrace.enter(21335)
            field = value
            MethodTrace.exit(21335)
        }
    var oStFrameUrl: String = ""
        set(value) {
            MethodTrace.enter(21336)
            field = value
            MethodTrace.exit(21336)
        }
    var oBirth: String = ""
        set(value) {
            MethodTrace.enter(21337)
            field = value
            MethodTrace.exit(21337)
        }

    /**
     * Returns entityId as text, so entityId 42 gives "42"; conversationId returns this same value.
     */
    override fun providerUnique(): String {
        MethodTrace.enter(21941)
        return entityId.toString().also { MethodTrace.exit(21941) }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(21942)
        // Mixes the inherited hash with entityId: an inherited hash of 7 and an entityId of 5 give
        // 7 * 31 + 5 = 222.
        return (super.hashCode() * 31 + entityId).also { MethodTrace.exit(21942) }
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21947)
        if (other is FamilyModelEntity) {
            // oUid, oName, oGender, oPortrait, oDyFrameUrl, oStFrameUrl and oBirth are not
            // compared, so entities that differ only in those are equal. Members are compared
            // through sameElements.
            return (other.entityId == this.entityId
                    && other.name == this.name
                    && other.portrait == this.portrait
                    && other.description == this.description
                    && other.mCount == this.mCount
                    && other.vDay == this.vDay
                    && other.vWeek == this.vWeek
                    && other.vTotal == this.vTotal
                    && other.rWeek == this.rWeek
                    && other.rTotal == this.rTotal
                    && other.mLimit == this.mLimit
                    && other.fLevel == this.fLevel
                    && other.flTotal == this.flTotal
                    && other.flCurrentLevelMax == this.flCurrentLevelMax
                    && other.members.sameElements(this.members)
                    && other.isMember == this.isMember
                    && other.role == this.role
                    && other.isSignIn == this.isSignIn
                    && other.status == this.status).also {
                        MethodTrace.exit(21947)
            }
        }
        // Any other type, null included, is unequal, and exit is traced on this path too.
        MethodTrace.exit(21947)
        return false
    }

}
