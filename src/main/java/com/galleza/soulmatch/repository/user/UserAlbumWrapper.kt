/*
 * Carries a user's photo album with load state and error text. Equality compares albums and
 * rejects a loading or failed right-hand side, while hashing looks only at the album.
 */
package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.windmoon.Keep
import com.galleza.windmoon.ListUtils
import com.galleza.windmoon.MethodTrace

/**
 * 用户相册信息源装饰器
 *
 * @property album 相册数据
 *
 * @property state 数据加载状态
 * @property error 数据加载错误
 */
@Keep
open class UserAlbumWrapper(
    state: Int = STATE_SUCCESS,
    error: String = "",
    val album: List<UserPhotoEntity>
) : EntityWrapper(state, error) {
    init {
        MethodTrace.enter(21728)
        MethodTrace.exit(21728)
    }

    /**
     * State and error never affect the hash, only the album list.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(21724)
        val result = album.hashCode()
        MethodTrace.exit(21724)
        return result
    }

    /**
     * Because the class is open, subclasses also pass the type check below.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(21726)
        if (other !is UserAlbumWrapper) {
            MethodTrace.exit(21726)
            return false
        }
        // Only the other wrapper's state is checked; this wrapper's state and both error strings
        // are ignored. For example, a loaded wrapper compared with a refreshing one holding the
        // same photos gives false, while the reverse call can give true.
        val result =
            !(other.isError || other.isRefresh) && ListUtils.sameContents(album, other.album)
        MethodTrace.exit(21726)
        return result
    }
}
