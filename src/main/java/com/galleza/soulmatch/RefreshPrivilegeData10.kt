package com.galleza.soulmatch

import com.galleza.windmoon.VideoCaptureConfigProvider

/**
 * Suspend, so it can only be called from a coroutine; returns getMedalList() unchanged.
 */
internal suspend fun refreshPrivilegeData10(service: VideoCaptureConfigProvider) =
    service.getMedalList()
