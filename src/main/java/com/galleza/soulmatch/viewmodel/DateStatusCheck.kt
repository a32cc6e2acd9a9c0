package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.DateStatusService

/**
 * Suspends; the service is the receiver, as in the other request helpers.
 */
internal suspend fun DateStatusService.dateStatusCheck() = checkStatus()
