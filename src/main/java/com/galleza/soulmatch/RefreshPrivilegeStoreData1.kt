package com.galleza.soulmatch

import com.galleza.windmoon.VideoCaptureConfigProvider

/**
 * Suspend function returning getMedalGoodsList()'s result directly.
 */
internal suspend fun refreshPrivilegeStoreData1(service: VideoCaptureConfigProvider) =
    service.getMedalGoodsList()
