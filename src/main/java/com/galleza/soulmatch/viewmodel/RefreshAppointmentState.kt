/*
 * Fetches the current appointment state directly from the service.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.AppointmentService

internal suspend fun refreshAppointmentState(service: AppointmentService) = service.getAppointmentState()
