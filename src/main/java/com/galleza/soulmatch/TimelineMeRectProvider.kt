/*
 * Supplies a UserInfo built from the current uid held by the UserManager instance.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.UserInfo
import com.galleza.windmoon.UserManager

internal object TimelineMeRectProvider : () -> UserInfo {
    override fun invoke(): UserInfo {
        return UserInfo.fromUid(UserManager.getInstance().uid)
    }
}
