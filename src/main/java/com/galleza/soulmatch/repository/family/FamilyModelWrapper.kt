/*
 * Pairs a family entity with the load state and error text inherited from EntityWrapper. It does
 * not override equals or hashCode, so two wrappers are equal only when they are the same instance.
 */
package com.galleza.soulmatch.repository.family

import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.soulmatch.repository.user.EntityWrapper
import com.galleza.windmoon.Keep
import com.galleza.windmoon.MethodTrace

/**
 * 家族信息源装饰器
 *
 * @property family 家族数据实体
 *
 * @property state 数据加载状态
 * @property error 数据加载错误信息
 */
@Keep
open class FamilyModelWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val family: FamilyModelEntity
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21124)
        MethodTrace.exit(21124)
    }
}
