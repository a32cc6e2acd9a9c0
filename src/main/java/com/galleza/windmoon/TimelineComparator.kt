/*
 * True only when t2 has no error and both timeline collections match per ListDiff.isSameContent.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserTimelineWrapper
import rx.functions.Func2

internal object TimelineComparator : Func2<UserTimelineWrapper, UserTimelineWrapper, Boolean> {
    override fun call(t1: UserTimelineWrapper, t2: UserTimelineWrapper): Boolean {
        MethodTrace.enter(22286)
        // The collections go to ListDiff uncopied, without toList.
        val same = t2.isError.not() && ListDiff.isSameContent(t1.timelines, t2.timelines)
        MethodTrace.exit(22286)
        return same
    }

}
