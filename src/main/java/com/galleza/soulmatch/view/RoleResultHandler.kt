/*
 * Shows an API result's error message as a toast, or a fixed fallback text when that message is
 * null or blank.
 */
package com.galleza.soulmatch.view

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.postToast

internal object RoleResultHandler : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        MethodTracer.enter(5318)
        val errorMsg = result.errorMsg
        postToast(if (errorMsg.isNullOrBlank()) "\u64cd\u4f5c\u5931\u8d25" else errorMsg)
        MethodTracer.exit(5318)
    }

}
