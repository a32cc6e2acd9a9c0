/*
 * Pairs a family relation entity with the inherited load state and error text. With no equals or
 * hashCode override, comparison stays by identity, unlike the user wrappers that compare their
 * payload.
 */
package com.galleza.soulmatch.repository.family

import com.galleza.soulmatch.repository.entity.FamilyRelationEntity
import com.galleza.soulmatch.repository.user.EntityWrapper
import com.galleza.windmoon.Keep
import com.galleza.windmoon.MethodTrace

/**
 * 家族关系信息源装饰器
 *
 * @property relation 用户关系实体
 *
 * @property state 数据加载状态
 * @property error 数据加载错误
 */
@Keep
open class FamilyRelationWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val relation: FamilyRelationEntity
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21098)
        MethodTrace.exit(21098)
    }
}
