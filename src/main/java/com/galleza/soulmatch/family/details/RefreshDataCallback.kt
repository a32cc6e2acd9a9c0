/*
 * Callback for a family detail request: when the result carries data, it converts the model to an
 * entity and saves it in the family store cache; a result with null data is ignored.
 */
package com.galleza.soulmatch.family.details

import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FamilyStore
import com.galleza.windmoon.MethodTrace

/**
 * 将请求结果中的家族详情转换为实体后保存
 */
internal object RefreshDataCallback : (ApiResult<FamilyDetailModel>) -> Unit {

    override fun invoke(result: ApiResult<FamilyDetailModel>) {
        MethodTrace.enter(4063)
        result.data?.apply {
            FamilyStore.cache().saveModel(toEntity())
        }
        MethodTrace.exit(4063)
    }

    init {
        MethodTrace.enter(4065)
        MethodTrace.exit(4065)
    }
}
