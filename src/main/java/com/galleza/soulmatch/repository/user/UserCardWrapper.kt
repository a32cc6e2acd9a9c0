/*
 * Carries a user's card list with load state and error text. The list defaults to empty. Equality
 * compares lists and rejects a loading or failed right-hand side; hashing uses only the list.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserCardEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.ListUtils
import com.galleza.windmoon.MethodTrace

/**
 * 用户卡片信息源装饰器
 *
 * @property cards 用户卡片数据
 *
 * @property state 数据加载状态
 * @property error 数据加载错误
 */
@Keep
open class UserCardWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val cards: List<UserCardEntity> = emptyList()
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21637)
        MethodTrace.exit(21637)
    }

    /**
     * Hashes the card list alone, so wrappers differing only in state or error share a hash.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21631)
        val result = cards.hashCode()
        MethodTrace.exit(21631)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21634)
        if (other !is UserCardWrapper) {
            MethodTrace.exit(21634)
            return false
        }
        // Only the argument's state matters here. If other is STATE_ERROR or STATE_REFRESH, the
        // result is false whatever the cards hold; this wrapper's own state is never read.
        val result = !(other.isError || other.isRefresh) && ListUtils.sameContents(cards, other.cards)
        MethodTrace.exit(21634)
        return result
    }
}
