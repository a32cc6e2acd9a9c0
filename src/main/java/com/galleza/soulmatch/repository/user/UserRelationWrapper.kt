/*
 * Adds the state and error fields of EntityWrapper to a relation entity; equality and hash code
 * come only from the relation, matching each other.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserRelationEntity
import androidx.annotation.Keep

@Keep
class UserRelationWrapper(
        state: Int = 0,
        error: String = "",
        val relation: UserRelationEntity
) : EntityWrapper(state, error) {

    override fun hashCode(): Int {
        return relation.hashCode()
    }

    /**
     * A wrapper in an error state still equals one holding the same relation.
     */
    override fun equals(other: Any?): Boolean {
        return other is UserRelationWrapper
                && relation == other.relation
    }


}
