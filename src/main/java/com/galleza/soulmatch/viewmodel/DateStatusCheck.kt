package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.Present

/**
 * Suspends; the service is the receiver, as in the other request helpers.
 */
internal suspend fun Present.dateStatusCheck() = checkStatus()
