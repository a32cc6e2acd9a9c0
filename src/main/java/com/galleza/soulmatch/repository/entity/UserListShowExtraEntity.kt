/*
 * Stores a sameProvince value per uid and target as an ObjectBox row keyed by uid and targetId;
 * equality covers all three fields.
 */
package com.galleza.soulmatch.repository.entity

import com.galleza.windmoon.ObjectBoxEntity

import io.objectbox.annotation.Entity

@Entity
class UserListShowExtraEntity : ObjectBoxEntity() {

    var targetId: Int = 0

    var sameProvince: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as UserListShowExtraEntity

        if (uid != other.uid) return false
        if (targetId != other.targetId) return false
        if (sameProvince != other.sameProvince) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + targetId
        result = 31 * result + sameProvince
        return result
    }

    /**
     * Colon-joined key, e.g. uid 3 and targetId 8 give "3:8".
     */
    override fun providerUnique(): String {
        return "$uid:$targetId"
    }
}
