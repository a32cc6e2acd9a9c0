/*
 * Adds EntityWrapper's first two constructor values, here named code and message, to a social
 * entity; equality and hashing use only that entity.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserSocialEntity
import androidx.annotation.Keep

@Keep
class UserSocialWrapper(
        code: Int = 0,
        message: String = "",
        val social: UserSocialEntity
) : EntityWrapper(code, message) {

    override fun hashCode(): Int {
        return social.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is UserSocialWrapper
                && social == other.social
    }

}
