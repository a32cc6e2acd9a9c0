package com.galleza.soulmatch.bean

/**
 * Type of a group chat message; value is the message's "type" on the wire. Values are positive:
 * the group chat list uses value for sent and -value for received items as view types.
 */
enum class GroupChatMessageType(val value: Int) {
    TEXT(1),
    IMAGE(2),
    GIFT(4),
    TIPS(7),
    LUCK_GIFT(10),
    EMOTION(14),
    H5_ACTIVITY(19),
    ANNOUNCE(101),
    RED_PACKAGE(102),
    RED_PACKAGE_TIP(103),
}
