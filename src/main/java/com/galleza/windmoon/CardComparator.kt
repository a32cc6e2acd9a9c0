/*
 * Returns true only when t2 is not an error and both card lists match under
 * ListDiff.isSameContent.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserCardWrapper
import rx.functions.Func2

internal object CardComparator : Func2<UserCardWrapper, UserCardWrapper, Boolean> {
    override fun call(t1: UserCardWrapper, t2: UserCardWrapper): Boolean {
        MethodTrace.enter(22156)
        // An error in t2 skips copying either list.
        val same = t2.isError.not() && ListDiff.isSameContent(t1.cards.toList(), t2.cards.toList())
        MethodTrace.exit(22156)
        return same
    }

}
