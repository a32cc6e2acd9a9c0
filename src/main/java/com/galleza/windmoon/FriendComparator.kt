/*
 * True only when t2 is neither an error nor a refresh and both friend lists match per
 * ListDiff.isSameContent.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserFriendWrapper
import rx.functions.Func2

internal object FriendComparator : Func2<UserFriendWrapper, UserFriendWrapper, Boolean> {
    override fun call(t1: UserFriendWrapper, t2: UserFriendWrapper): Boolean {
        MethodTrace.enter(22237)
        // A refresh in t2 always counts as a change.
        val same = t2.isError.not() && t2.isRefresh.not() &&
            ListDiff.isSameContent(t1.friends.toList(), t2.friends.toList())
        MethodTrace.exit(22237)
        return same
    }

}
