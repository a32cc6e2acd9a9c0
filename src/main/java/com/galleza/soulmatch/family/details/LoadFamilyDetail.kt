/*
 * Suspending wrapper that fetches a family's detail through the service and returns the result
 * unchanged, bracketed by trace calls.
 */
package com.galleza.soulmatch.family.details

import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FamilyService
import com.galleza.windmoon.MethodTracer

internal suspend fun FamilyService.loadFamilyDetail(familyId: Int): ApiResult<FamilyDetailModel?> {
    MethodTracer.enter(4377)
    val result = fetchFamilyDetail(familyId)
    MethodTracer.exit(4377)
    return result
}
