/*
 * Suspends on PrivilegeService.getPrivilegeNoticeList and returns its result unchanged, between
 * trace enter and exit.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PrivilegeService

internal suspend inline fun PrivilegeService.loadPrivilegeNotices() = run {
    MethodTrace.enter(11720)
    val result = getPrivilegeNoticeList()
    MethodTrace.exit(11720)
    result
}
