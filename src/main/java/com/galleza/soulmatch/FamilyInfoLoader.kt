package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.`ViewPager$ViewPositionComparator`

internal suspend fun `ViewPager$ViewPositionComparator`.loadFamilyInfo(): Any? {
    MethodTrace.enter(18205)
    // The result of XI() is returned unchanged, typed only as Any?.
    val familyInfo = XI()
    MethodTrace.exit(18205)
    return familyInfo
}
