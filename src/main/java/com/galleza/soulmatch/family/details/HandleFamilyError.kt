/*
 * Reports a failed family-detail load by posting the server's error message as a toast, or a fixed
 * fallback text when it is null or blank, then posting false to the status.
 */
package com.galleza.soulmatch.family.details

import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.StatusLiveData
import com.galleza.windmoon.postToast

internal fun handleFamilyError(r: StatusLiveData<Boolean?>, id: ApiResult<FamilyDetailModel?>) {
    MethodTracer.enter(4218)
    val msg = id.errorMsg
    postToast(if (msg.isNullOrBlank()) "群组异常" else msg)
    r.postValue(false)
    MethodTracer.exit(4218)
}
