/*
 * Failure callback for a red package info request. It shows a toast with the result's error
 * message, or a fixed fallback text when that message is null or blank.
 */
package com.galleza.soulmatch.family.red_package

import com.galleza.soulmatch.family.http.ApiChatGroupRedPackInfoBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.Trace

object ReqDetailErrorHandler: (ApiResult<ApiChatGroupRedPackInfoBean>) -> Unit {
    override fun invoke(result: ApiResult<ApiChatGroupRedPackInfoBean>) {
        Trace.enter(3599)
        val errMsg = result.errorMsg
        (errMsg.takeIf { it.isNullOrBlank().not() } ?: "红包开启失败")?.let {
            ToastHelper.postToast(it)
        }
        Trace.exit(3599)
    }

}
