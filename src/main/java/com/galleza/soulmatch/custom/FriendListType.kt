package com.galleza.soulmatch.custom

/** The friend list tabs; mutual, following and follower are the social list types the store loads. */
enum class FriendListType(val type: Int) {
    MUTUAL(0),
    FOLLOWING(1),
    FOLLOWER(2),
    CONTACTED(3),
}
