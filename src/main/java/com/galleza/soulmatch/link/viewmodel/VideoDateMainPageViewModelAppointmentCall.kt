/*
 * Requests a video appointment call, building the request parameter from the given appointment's
 * user id and returning the API's result.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.link.model.ApiMatchingDoVideoAppointmentCallParam
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.windmoon.VideoDateApi

internal suspend fun VideoDateApi.appointmentCall(appointment: VideoAppointmentInfoBean) =
    doVideoAppointmentCall(ApiMatchingDoVideoAppointmentCallParam(appointment.getUserId()))
