package com.galleza.soulmatch.viewmodel

import com.galleza.windmoon.ApiResult

/**
 * One shared handler that accepts any ApiResult and does nothing with it.
 */
internal object UploadMessageDateInfoCallback : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        // The upload result is ignored.
    }
}
