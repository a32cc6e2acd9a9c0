/*
 * Treats two intimacy results as the same when the second is not an error and both carry equal
 * intimacy; an erroring second result never matches.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserIntimacyWrapper
import rx.functions.Func2

internal object IntimacyDistinctComparator : Func2<UserIntimacyWrapper, UserIntimacyWrapper, Boolean> {
    override fun call(t1: UserIntimacyWrapper, t2: UserIntimacyWrapper): Boolean {
        MethodTrace.enter(22295)
        val same = t2.isError.not() && t1.intimacy == t2.intimacy
        MethodTrace.exit(22295)
        return same
    }

}
