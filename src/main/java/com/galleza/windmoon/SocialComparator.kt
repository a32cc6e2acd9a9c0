/*
 * True only when t2 is not an error and both social values compare equal.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserSocialWrapper
import rx.functions.Func2

internal object SocialComparator : Func2<UserSocialWrapper, UserSocialWrapper, Boolean> {
    override fun call(t1: UserSocialWrapper, t2: UserSocialWrapper): Boolean {
        MethodTrace.enter(22124)
        // So an errored t2 always yields false.
        val same = t2.isError.not() && t1.social == t2.social
        MethodTrace.exit(22124)
        return same
    }

}
