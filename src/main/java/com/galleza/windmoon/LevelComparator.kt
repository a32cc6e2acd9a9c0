/*
 * True only when t2 is not an error and both levels are equal.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserLevelWrapper
import rx.functions.Func2

internal object LevelComparator : Func2<UserLevelWrapper, UserLevelWrapper, Boolean> {
    override fun call(t1: UserLevelWrapper, t2: UserLevelWrapper): Boolean {
        MethodTrace.enter(22174)
        // With an errored t2, t1.level is never read.
        val same = t2.isError.not() && t1.level == t2.level
        MethodTrace.exit(22174)
        return same
    }

}
