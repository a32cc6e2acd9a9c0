/*
 * Adds the state and error fields of EntityWrapper to a list-display extra entity, and reduces
 * identity to its same-province flag.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity
import androidx.annotation.Keep

@Keep
class UserShowExtraWrapper (
        state: Int = 0,
        error: String = "",
        val showExtra: UserListShowExtraEntity
) : EntityWrapper(state, error) {

    /**
     * Hashing the same single field that equals compares keeps the two consistent: wrappers equal
     * by flag always share a hash.
     */
    override fun hashCode(): Int {
        return showExtra.sameProvince.hashCode()
    }

    // Only the same-province flag decides equality
    override fun equals(other: Any?): Boolean {
        return other is UserShowExtraWrapper &&
                showExtra.sameProvince == other.showExtra.sameProvince
    }
}
