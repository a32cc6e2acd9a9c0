package com.galleza.soulmatch.family.apply

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ToastHelper

/** ApplyClickListener's failure: the server's message, or the fixed text when it has none. */
internal object ApplyErrorHandler : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        val message = result.errorMsg
        ToastHelper.postToast(if (message.isNullOrBlank()) "通过失败" else message)
    }
}
