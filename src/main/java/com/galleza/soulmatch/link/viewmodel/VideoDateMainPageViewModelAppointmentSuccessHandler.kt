/*
 * Checks the payload of an appointment call response, because a response reaching this handler can
 * still report failure. Only non-null data with success equal to 0 invokes the success callback;
 * anything else goes to the fail callback.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.link.model.ApiMatchingDoVideoAppointmentCallBean
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.windmoon.LOG
import com.galleza.windmoon.Response
import com.galleza.windmoon.formatLogMessage

internal class VideoDateMainPageViewModelAppointmentSuccessHandler(
    private val success: (appointment: VideoAppointmentInfoBean) -> Unit,
    private val appointment: VideoAppointmentInfoBean,
    private val fail: (bean: VideoAppointmentInfoBean, code: Int, msg: String) -> Unit
): (Response<ApiMatchingDoVideoAppointmentCallBean>) -> Unit {
    override fun invoke(response: Response<ApiMatchingDoVideoAppointmentCallBean>) {
        LOG.info("videoDate date success".formatLogMessage())
        response.data.let {
            if (it != null && it.success == 0) {
                success.invoke(appointment)
            } else {
                // For null data this calls fail(appointment, -1, ""); for success = 2 and failMsg
                // "busy" it calls fail(appointment, 2, "busy").
                fail.invoke(appointment, response.data?.success ?: -1, response.data?.failMsg.orEmpty())
            }
        }
    }
}
