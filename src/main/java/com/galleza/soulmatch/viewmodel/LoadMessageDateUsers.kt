/*
 * Requests the message date user list from the service.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.DateType
import com.galleza.windmoon.AppointmentService

/**
 * isRefresh goes to the service as 1 when true, otherwise 0.
 */
internal suspend fun loadMessageDateUsers(
    service: AppointmentService,
    isRefresh: Boolean
) = service.getAppointmentUserList(
    DateType.MESSAGE.value,
    if (isRefresh) 1 else 0
)
