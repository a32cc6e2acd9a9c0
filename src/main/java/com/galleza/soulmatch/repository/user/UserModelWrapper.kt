/*
 * Carries a user entity with load state and error text. Equality and hashing come from the entity
 * only, so a failed or refreshing wrapper can equal a loaded one.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.MethodTrace

/**
 * 用户信息源装饰器
 *
 * @property user 用户数据实体
 *
 * @property state 数据加载状态
 * @property error 数据加载错误信息
 */
@Keep
open class UserModelWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val user: UserModelEntity
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21467)
        MethodTrace.exit(21467)
    }

    /**
     * Hashing uses only the user entity, matching equals below.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21461)
        val result = user.hashCode()
        MethodTrace.exit(21461)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21464)
        if (other !is UserModelWrapper) {
            MethodTrace.exit(21464)
            return false
        }
        // Neither state nor error is compared. Two wrappers holding equal user entities are equal
        // even if one is STATE_ERROR.
        val result = user == other.user
        MethodTrace.exit(21464)
        return result
    }
}
