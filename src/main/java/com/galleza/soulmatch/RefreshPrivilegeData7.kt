/*
 * Suspends on the service's join effects user list call, returning its result.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PrivilegeService

internal suspend fun refreshPrivilegeData7(service: PrivilegeService) =
    service.getJoinEffectsUserList()
