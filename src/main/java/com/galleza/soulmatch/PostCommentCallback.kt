/*
 * Shows a toast for a failed comment send: the server's errorMsg when it has text, otherwise a
 * fixed fallback message.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelineComment
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ToastUtils

object PostCommentCallback : Function1<ApiResult<TimelineComment>, Unit> {
    override fun invoke(ret: ApiResult<TimelineComment>) {
        if (ret.errorMsg.isNullOrBlank()) {
            ToastUtils.postToast("发送评论失败")
        } else {
            ToastUtils.postToast(ret.errorMsg)
        }
    }
}
