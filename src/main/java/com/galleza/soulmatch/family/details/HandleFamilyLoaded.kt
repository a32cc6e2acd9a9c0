/*
 * Handles a successful family-detail load by caching the returned model as an entity and opening
 * the detail screen for familyId.
 */
package com.galleza.soulmatch.family.details

import android.content.Context
import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FamilyStore
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.StatusLiveData

internal fun handleFamilyLoaded(
    context: Context,
    familyId: Int,
    r: StatusLiveData<Boolean?>,
    id: ApiResult<FamilyDetailModel?>,
) {
    MethodTracer.enter(4242)
    id.data?.let { family ->
        FamilyStore.cache().saveModel(family.toEntity())
        FamilyDetailActivity.Builder(context).launch(familyId)
    }
    // True is posted even when data is null, in which case nothing is cached and no screen opens.
    r.postValue(true)
    MethodTracer.exit(4242)
}
