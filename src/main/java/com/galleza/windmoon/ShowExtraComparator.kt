/*
 * Returns true only when t2 carries no error and both showExtra values are equal.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserShowExtraWrapper
import rx.functions.Func2

internal object ShowExtraComparator : Func2<UserShowExtraWrapper, UserShowExtraWrapper, Boolean> {
    override fun call(t1: UserShowExtraWrapper, t2: UserShowExtraWrapper): Boolean {
        MethodTrace.enter(22198)
        // t1's own error flag is never checked.
        val same = t2.isError.not() && t1.showExtra == t2.showExtra
        MethodTrace.exit(22198)
        return same
    }

}
