/*
 * Carries a user's cavalier list with load state and error text. The class is final, so the type
 * check in equals admits only this exact class. Comparison uses the lists plus the argument's
 * state.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.ListUtils
import com.galleza.windmoon.MethodTrace

/**
 * 用户骑士信息源装饰器
 *
 * @property cavaliers 骑士数据
 *
 * @property state 数据加载状态
 * @property error 数据加载错误
 */
@Keep
class UserCavalierWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val cavaliers: List<UserCavalierEntity> = emptyList()
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21689)
        MethodTrace.exit(21689)
    }

    /**
     * Uses only the cavalier list; state and error are left out.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21684)
        val result = cavaliers.hashCode()
        MethodTrace.exit(21684)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21687)
        if (other !is UserCavalierWrapper) {
            MethodTrace.exit(21687)
            return false
        }
        // An argument in STATE_ERROR or STATE_REFRESH short-circuits to false before the lists are
        // compared. The receiver's own state and both error strings are not consulted.
        val result =
            !(other.isError || other.isRefresh) && ListUtils.sameContents(cavaliers, other.cavaliers)
        MethodTrace.exit(21687)
        return result
    }
}
