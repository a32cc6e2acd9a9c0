/*
 * Carries a user's level entity with load state and error text. Both equality and hashing defer to
 * the entity, so wrappers differing only in state or error compare equal.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserLevelEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.MethodTrace

/**
 * 用户等级信息源装饰器
 *
 * @property level 用户等级
 *
 * @property state 数据加载状态
 * @property error 数据加载错误信息
 */
@Keep
open class UserLevelWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val level: UserLevelEntity
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21531)
        MethodTrace.exit(21531)
    }

    /**
     * The hash follows only the level entity, consistent with equals below.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21529)
        val result = level.hashCode()
        MethodTrace.exit(21529)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21530)
        if (other !is UserLevelWrapper) {
            MethodTrace.exit(21530)
            return false
        }
        // No state check is made here. The result rests entirely on UserLevelEntity's equals.
        val result = level == other.level
        MethodTrace.exit(21530)
        return result
    }
}
