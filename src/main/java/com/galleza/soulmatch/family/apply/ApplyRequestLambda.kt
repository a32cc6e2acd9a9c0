/*
 * Builds the audit request that ApplyClickListener sends through FamilyApi. It reads the family
 * from the listener's holder activity and the applicant from its bean.
 */
package com.galleza.soulmatch.family.apply

import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyAuditParam
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FamilyApi

/** ApplyClickListener's request: audit type 1 approves the listener's application. */
internal class ApplyRequestLambda(private val listener: ApplyClickListener) : suspend (FamilyApi) -> ApiResult<*> {
    /**
     * A one-element list, so only this applicant is audited.
     */
    override suspend fun invoke(api: FamilyApi): ApiResult<*> = api.auditApply(
        ApiChatGroupFamilyApplyAuditParam(listener.holder.activity.familyId.toInt(), 1, arrayListOf(listener.bean.user.userId))
    )
}
