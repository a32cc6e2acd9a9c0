/*
 * Adds dateStatusCheck to VideoAppointmentService as a suspend alias for checkStatus.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.VideoAppointmentService

internal suspend fun VideoAppointmentService.dateStatusCheck() = checkStatus()
