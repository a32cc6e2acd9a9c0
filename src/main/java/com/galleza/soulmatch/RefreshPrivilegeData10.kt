/*
 * Suspends on the service's medal list call and returns its result unchanged.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PrivilegeService

internal suspend fun refreshPrivilegeData10(service: PrivilegeService) =
    service.getMedalList()
