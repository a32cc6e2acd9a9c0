/*
 * Shows a toast when a batch message send fails, using the server's error text when there is one.
 */
package com.galleza.soulmatch.viewmodel

import com.galleza.soulmatch.http.ApiV2MessageBatchSendBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.postToast

internal object MessageDateSendFailure : (ApiResult<ApiV2MessageBatchSendBean>) -> Unit {
    override fun invoke(result: ApiResult<ApiV2MessageBatchSendBean>) {
        val message = result.errorMsg
        // A null, empty or whitespace-only errorMsg falls back to the fixed text.
        postToast(if (message.isNullOrBlank()) "免费搭讪失败" else message)
    }
}
