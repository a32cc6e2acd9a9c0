/*
 * Posts false to the status only when the whole result is null; a non-null result leaves the
 * status untouched.
 */
package com.galleza.soulmatch.family.details

import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.StatusLiveData

internal fun handleFamilyNull(r: StatusLiveData<Boolean?>, id: ApiResult<FamilyDetailModel?>?) {
    MethodTracer.enter(4163)
    if (id == null) {
        r.postValue(false)
    }
    MethodTracer.exit(4163)
}
