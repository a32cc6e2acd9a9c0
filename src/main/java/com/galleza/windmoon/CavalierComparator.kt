/*
 * True only when t2 has no error and both cavalier lists match per ListDiff.isSameContent.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserCavalierWrapper
import rx.functions.Func2

internal object CavalierComparator : Func2<UserCavalierWrapper, UserCavalierWrapper, Boolean> {
    override fun call(t1: UserCavalierWrapper, t2: UserCavalierWrapper): Boolean {
        MethodTrace.enter(22115)
        // The collections are passed as they are, with no toList copy.
        val same = t2.isError.not() && ListDiff.isSameContent(t1.cavaliers, t2.cavaliers)
        MethodTrace.exit(22115)
        return same
    }

}
