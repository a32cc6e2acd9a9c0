package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.HideConfigApi

suspend fun HideConfigApi.requestHideEntry(): Any? {
    MethodTrace.enter(23397)
    // The reply is returned unchanged, null included.
    val result = getHideConfig()
    MethodTrace.exit(23397)
    return result
}
