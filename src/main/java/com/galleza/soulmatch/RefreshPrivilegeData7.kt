package com.galleza.soulmatch

import com.galleza.windmoon.VideoCaptureConfigProvider

/**
 * Must run inside a coroutine; forwards handleMessage()'s result as is.
 */
internal suspend fun refreshPrivilegeData7(service: VideoCaptureConfigProvider) =
    service.getJoinEffectsUserList()
