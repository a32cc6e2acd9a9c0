/*
 * Adapts a failed status-check response to a plain callback that takes its error code and message,
 * sending a null message as an empty string.
 */
package com.galleza.soulmatch.link.viewmodel

import com.galleza.soulmatch.link.model.ApiVideoAppointmentCheckStatusBean
import com.galleza.windmoon.Response

internal class ToggleDateFailHandler(
    private val fail: (code: Int, msg: String) -> Unit
): (Response<ApiVideoAppointmentCheckStatusBean>) -> Unit {
    override fun invoke(it: Response<ApiVideoAppointmentCheckStatusBean>) {
        fail.invoke(it.errorCode, it.errorMsg.orEmpty())
    }
}
