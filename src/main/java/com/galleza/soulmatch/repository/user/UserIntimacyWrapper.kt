/*
 * Carries a user's intimacy entity with load state and error text. Equality and hashing both come
 * from the entity alone, so state and error never take part.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserIntimacyEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.MethodTrace

/**
 * 用户亲密关系信息源装饰器
 *
 * @property intimacy 亲密关系
 *
 * @property state 数据加载状态
 * @property error 数据加载错误信息
 */
@Keep
class UserIntimacyWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val intimacy: UserIntimacyEntity
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21476)
        MethodTrace.exit(21476)
    }

    /**
     * Hashing is delegated to the entity's own hashCode.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21471)
        val result = intimacy.hashCode()
        MethodTrace.exit(21471)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21474)
        if (other !is UserIntimacyWrapper) {
            MethodTrace.exit(21474)
            return false
        }
        // Unlike the list wrappers, no state check happens here. A refreshing or failed wrapper
        // equals a loaded one whenever the entities compare equal.
        val result = intimacy == other.intimacy
        MethodTrace.exit(21474)
        return result
    }
}
