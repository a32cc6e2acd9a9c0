package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewPager

suspend fun ViewPager.ViewPositionComparator.requestHideEntry(): Any? {
    MethodTrace.enter(23397)
    // The XI result is returned unchanged, null included.
    val result = XI()
    MethodTrace.exit(23397)
    return result
}
