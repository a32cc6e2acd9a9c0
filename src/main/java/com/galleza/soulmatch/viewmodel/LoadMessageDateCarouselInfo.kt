/*
 * Requests the appointment carousel info from the service for the message date type.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.DateType
import com.galleza.windmoon.AppointmentService

internal suspend fun loadMessageDateCarouselInfo(service: AppointmentService) = service.getAppointmentCarouselInfo(DateType.MESSAGE.value)
