/*
 * A singleton callback, usable wherever a function over an ApiResult of ApiUserGiftBusiTypesBean
 * is expected, that only writes the result's error code and message to the app log.
 */
package com.galleza.soulmatch.view

import com.galleza.soulmatch.http.ApiUserGiftBusiTypesBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.MethodTracer

/**
 * Logs the error code and message of a failed gift refresh.
 */
internal object RefreshGiftErrorHandler: (ApiResult<ApiUserGiftBusiTypesBean>) -> Unit {

    override fun invoke(exception: ApiResult<ApiUserGiftBusiTypesBean>) {
        MethodTracer.enter(7273)
        AppLogger.log("refreshGift, error, code = ${exception.errorCode}, msg = ${exception.errorMsg}")
        MethodTracer.exit(7273)
    }
}
