/*
 * Carries one page of a user's friends with a total count, a type code and the load state.
 * Equality and hashing look at the friend list and the argument's state, never at total or type.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserFriendEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.ListUtils
import com.galleza.windmoon.MethodTrace

/**
 * 用户好友信息源装饰器
 *
 * @property total 总数
 * @property friends 用户好友列表
 * @property type 用户好友类型
 *
 * @property state 数据加载状态
 * @property error 数据加载错误
 */
@Keep
class UserFriendWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val total: Int = 0,
    val type: Int = 0,
    val friends: List<UserFriendEntity> = emptyList()
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21753)
        MethodTrace.exit(21753)
    }

    /**
     * total and type are excluded, matching equals, which also ignores them.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21746)
        val result = friends.hashCode()
        MethodTrace.exit(21746)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21749)
        if (other !is UserFriendWrapper) {
            MethodTrace.exit(21749)
            return false
        }
        // Two wrappers with the same friends but different total or type compare equal. An
        // argument that is loading or failed gives false, regardless of this wrapper's state.
        val result =
            !(other.isError || other.isRefresh) && ListUtils.sameContents(friends, other.friends)
        MethodTrace.exit(21749)
        return result
    }
}
