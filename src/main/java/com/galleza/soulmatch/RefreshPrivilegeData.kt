package com.galleza.soulmatch

import com.galleza.windmoon.VideoCaptureConfigProvider

/**
 * Suspends until the provider returns its head frame list, returned unchanged.
 */
suspend fun children(p: VideoCaptureConfigProvider) = p.getHeadFrameList()
