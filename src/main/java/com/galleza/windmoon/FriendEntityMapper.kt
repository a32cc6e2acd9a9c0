/*
 * Copies a FriendItem's user profile, together with its stat, relation and medalUrl, into a new
 * UserFriendEntity. The public extension delegates to the private builder.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserFriendEntity
import com.galleza.soulmatch.repository.user.strategy.FriendItem

internal fun FriendItem.toUserFriendEntity(): UserFriendEntity {
    TraceServiceImpl.enter(22080)
    val entity = buildFriendEntity(this)
    TraceServiceImpl.exit(22080)
    return entity
}

/**
 * 从数据源映射为实体对象
 */
private fun buildFriendEntity(item: FriendItem): UserFriendEntity {
    TraceServiceImpl.enter(22079)
    val uf = UserFriendEntity()
    uf.targetId = item.user.id
    uf.nick = item.user.nick
    uf.portrait = item.user.portrait
    // A null frame URL is stored as an empty string. The other user fields are copied unchanged.
    uf.dyFrameUrl = item.user.dyFrameUrl ?: ""
    uf.stFrameUrl = item.user.stFrameUrl ?: ""
    uf.gender = item.user.gender
    uf.birth = item.user.birth
    uf.description = item.user.description
    // The entity's state comes from the item's stat field.
    uf.state = item.stat
    uf.relation = item.relation
    uf.medalUrl = item.medalUrl

    TraceServiceImpl.exit(22079)
    return uf
}
