package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.FamilyApiService

internal suspend fun FamilyApiService.loadFamilyInfo(): Any? {
    MethodTrace.enter(18205)
    // The result of checkChatGroup() is returned unchanged, typed only as Any?.
    val familyInfo = checkChatGroup()
    MethodTrace.exit(18205)
    return familyInfo
}
