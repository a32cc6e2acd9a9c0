/*
 * Returns true only when t2 has no error and both online values are equal.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserOnlineWrapper
import rx.functions.Func2

internal object OnlineComparator : Func2<UserOnlineWrapper, UserOnlineWrapper, Boolean> {
    override fun call(t1: UserOnlineWrapper, t2: UserOnlineWrapper): Boolean {
        MethodTrace.enter(22396)
        // An error in t2 wins over equal online values.
        val same = t2.isError.not() && t1.online == t2.online
        MethodTrace.exit(22396)
        return same
    }

}
