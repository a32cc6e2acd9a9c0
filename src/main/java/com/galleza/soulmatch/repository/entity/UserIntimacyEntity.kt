/*
 * Keeps intimacy data for a uid and one target as an ObjectBox row, keyed by uid and targetId,
 * while equality compares every stored field, so records with the same key but any differing value
 * are unequal.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.ObjectBoxEntity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Uid

@Entity
@Uid(6798660271327042627)
class UserIntimacyEntity : ObjectBoxEntity() {

    var targetId: Int = 0

    @Uid(8327409898095378674)
    var lastShowValue: Float = 0f

    var intimacy: String = ""

    @Uid(999703779652162169)
    var value: Float = -1f

    var intimacyIncrease: String = ""

    /**
     * 显示守护按钮
     */
    var showGuardianButton: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as UserIntimacyEntity

        if (uid != other.uid) return false
        if (targetId != other.targetId) return false
        if (intimacy != other.intimacy) return false
        if (value != other.value) return false
        if (intimacyIncrease != other.intimacyIncrease) return false
        if (lastShowValue != other.lastShowValue) return false
        if (showGuardianButton != other.showGuardianButton) return false

        return true
    }

    /**
     * uid is left out of the hash; equal records still hash alike because equals also checks uid.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + targetId
        result = 31 * result + (intimacy?.hashCode() ?: 0)
        result = 31 * result + value.toBits()
        result = 31 * result + (intimacyIncrease?.hashCode() ?: 0)
        result = 31 * result + lastShowValue.toBits()
        result = 31 * result + showGuardianButton
        return result
    }

    override fun providerUnique(): String {
        // Colon-joined key, e.g. uid 7 and targetId 42 give "7:42".
        return "$uid:$targetId"
    }
}
