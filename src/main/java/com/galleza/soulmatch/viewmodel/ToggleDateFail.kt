/*
 * Adapts a two-argument callback into a handler that takes a check-status result and passes along
 * its error code and message.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.link.model.ApiVideoAppointmentCheckStatusBean
import com.galleza.windmoon.ApiResult

/**
 * A null error message reaches the callback as an empty string.
 */
internal inline fun toggleDateFail(crossinline fail: (Int, String) -> Unit) = { result: ApiResult<ApiVideoAppointmentCheckStatusBean> ->
    fail(
        result.errorCode,
        result.errorMsg
                                                                            ?: "",
    )
}
