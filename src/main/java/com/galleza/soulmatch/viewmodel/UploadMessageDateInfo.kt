/*
 * Uploads the given users' ids to the service as a message date appointment.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.ApiUserAppointmentUploadParam
import com.galleza.soulmatch.http.DateType
import com.galleza.windmoon.AppointmentService
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * Ids keep the list's order, and an empty list sends no ids.
 */
internal suspend fun uploadMessageDateInfo(
    service: AppointmentService,
    users: List<UserModel>
) = service.uploadAppointment(
    ApiUserAppointmentUploadParam(
        DateType.MESSAGE.value,
        users.map { it.id }
    )
)
