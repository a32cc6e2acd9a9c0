package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserFriendEntity

/**
 * 好友列表结果。
 */
class FriendListResult(
    private val uid: Int,
    val type: Int,
    private val total: Int,
    val del: Boolean,
    val list: List<UserFriendEntity>
)
