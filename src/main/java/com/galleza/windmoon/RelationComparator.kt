/*
 * True only when t2 is not an error and both relation values are equal.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserRelationWrapper
import rx.functions.Func2

internal object RelationComparator : Func2<UserRelationWrapper, UserRelationWrapper, Boolean> {
    override fun call(t1: UserRelationWrapper, t2: UserRelationWrapper): Boolean {
        MethodTrace.enter(22238)
        // Errors are read from t2 alone; t1's flag is ignored.
        val same = t2.isError.not() && t1.relation == t2.relation
        MethodTrace.exit(22238)
        return same
    }

}
