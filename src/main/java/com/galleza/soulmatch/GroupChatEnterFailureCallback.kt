/*
 * Handles a failed group-entry request. It toasts the result's error message, or a fixed default
 * text when that message is null or blank, then reports false through the caller's callback.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.http.ApiChatGroupGroupsInfoBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon._boot_trace
import com.galleza.windmoon.getErrorMsg

/**
 * 处理入群请求失败回调。
 * 提示错误信息并回调 false。
 */
internal class GroupChatEnterFailureCallback(
    private val callback: (Boolean) -> Unit
) : (ApiResult<ApiChatGroupGroupsInfoBean>) -> Unit {
    /** 处理入群请求的失败结果。 */
    override fun invoke(data: ApiResult<ApiChatGroupGroupsInfoBean>) {
        _boot_trace.enter(24474)
        val errorMsg = data.getErrorMsg()
        ToastHelper.postToast(
            if (errorMsg.isNullOrBlank()) {
                "进入群聊失败"
            } else {
                errorMsg
            }
        )
        // The callback runs only after the toast is posted, and false marks the failure.
        callback(false)
        _boot_trace.exit(24474)
    }
}
