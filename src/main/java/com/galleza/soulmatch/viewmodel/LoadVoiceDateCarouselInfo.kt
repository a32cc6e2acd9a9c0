/*
 * Requests the appointment carousel info from the service for the voice date type.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.DateType
import com.galleza.windmoon.AppointmentService

internal suspend fun loadVoiceDateCarouselInfo(service: AppointmentService) = service.getAppointmentCarouselInfo(DateType.VOICE.value)
