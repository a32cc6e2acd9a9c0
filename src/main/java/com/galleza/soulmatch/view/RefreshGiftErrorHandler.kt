package com.galleza.soulmatch.view

import com.galleza.soulmatch.http.ApiUserGiftBusiTypesBean
import com.galleza.windmoon.ApiException
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.MethodTracer

/**
 * Logs the error code and message of a failed gift refresh.
 */
internal object RefreshGiftErrorHandler: (ApiException<ApiUserGiftBusiTypesBean>) -> Unit {

    /**
     * Only logs the code and message. Nothing is rethrown or retried, so the failure ends here.
     */
    override fun invoke(exception: ApiException<ApiUserGiftBusiTypesBean>) {
        MethodTracer.enter(7273)
        AppLogger.log("refreshGift, error, code = ${exception.getErrorCode()}, msg = ${exception.getErrorMsg()}")
        MethodTracer.exit(7273)
    }
}
