/*
 * Shows the result's error message as a toast, or a fixed sign-in failure text when it is null or
 * blank.
 */
package com.galleza.soulmatch.family.details

import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.postToast

internal fun showSignInFailure(id: ApiResult<*>) {
    MethodTracer.enter(4196)
    val msg = id.errorMsg
    postToast(if (msg.isNullOrBlank()) "签到失败，请稍后重试" else msg)
    MethodTracer.exit(4196)
}
