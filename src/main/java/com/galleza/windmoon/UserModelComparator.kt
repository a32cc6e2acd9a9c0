/*
 * Returns true only when t2 is not an error and the injected function judges t1.user and t2.user
 * equal.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserModelWrapper
import rx.functions.Func2

internal class UserModelComparator(val function: (Any?, Any?) -> Boolean) :
    Func2<UserModelWrapper, UserModelWrapper, Boolean> {

    override fun call(t1: UserModelWrapper, t2: UserModelWrapper): Boolean {
        MethodTrace.enter(23945)
        // function is skipped entirely for an errored t2.
        val same = t2.isError.not() && function(t1.user, t2.user)
        MethodTrace.exit(23945)
        return same
    }

}
