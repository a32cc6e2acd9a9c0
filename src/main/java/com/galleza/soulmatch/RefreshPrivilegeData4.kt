package com.galleza.soulmatch

import com.galleza.windmoon.VideoCaptureConfigProvider

/**
 * Suspend wrapper; the result is exactly what onServiceConnected() returns.
 */
internal suspend fun refreshPrivilegeData4(service: VideoCaptureConfigProvider) =
    service.getVehicleUserList()
