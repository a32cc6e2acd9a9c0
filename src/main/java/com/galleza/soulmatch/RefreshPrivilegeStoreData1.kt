/*
 * Suspends on the service's medal goods list call and returns its result.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.PrivilegeService

internal suspend fun refreshPrivilegeStoreData1(service: PrivilegeService) =
    service.getMedalGoodsList()
