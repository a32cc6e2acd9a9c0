/*
 * Suspends on the service's vehicle user list call and returns that result.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PrivilegeService

internal suspend fun refreshPrivilegeData4(service: PrivilegeService) =
    service.getVehicleUserList()
