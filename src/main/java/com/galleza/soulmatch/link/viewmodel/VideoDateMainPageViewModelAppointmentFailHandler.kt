/*
 * Handles a failed appointment call response by logging its error message and then reporting the
 * failure through the callback. The callback also gets the appointment this handler was built
 * with, so the caller knows which appointment failed.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.link.model.ApiMatchingDoVideoAppointmentCallBean
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.windmoon.LOG
import com.galleza.windmoon.Response
import com.galleza.windmoon.formatLogMessage

internal class VideoDateMainPageViewModelAppointmentFailHandler(
    private val fail: (bean: VideoAppointmentInfoBean, code: Int, msg: String) -> Unit,
    private val appointment: VideoAppointmentInfoBean
): (Response<ApiMatchingDoVideoAppointmentCallBean>) -> Unit {
    override fun invoke(it: Response<ApiMatchingDoVideoAppointmentCallBean>) {
        // A null errorMsg shows up in this log as the text null, while the callback below gets an
        // empty string.
        LOG.info("videoDate date fail errorMsg: ${it.errorMsg}".formatLogMessage())
        fail.invoke(appointment, it.errorCode, it.errorMsg.orEmpty())
    }
}
