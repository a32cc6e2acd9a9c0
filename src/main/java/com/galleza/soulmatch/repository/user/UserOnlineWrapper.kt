/*
 * Adds the state and error fields of EntityWrapper to an online-status entity, but equality and
 * hashing depend only on that entity.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserOnlineEntity
import androidx.annotation.Keep

@Keep
open class UserOnlineWrapper(
        state: Int = 0,
        error: String = "",
        val online: UserOnlineEntity
) : EntityWrapper(state, error) {
    override fun hashCode(): Int {
        return online.hashCode()
    }

    /**
     * State and error play no part here, so two wrappers holding equal entities compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is UserOnlineWrapper
                && online == other.online
    }
}
