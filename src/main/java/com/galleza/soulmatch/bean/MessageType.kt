package com.galleza.soulmatch.bean

/**
 * Type of a private chat message; value is the message's "type" on the wire. Values are positive:
 * the message list uses value for sent and -value for received items as view types.
 */
enum class MessageType(val value: Int) {
    TEXT(1),
    IMAGE(2),
    VOICE(3),
    GIFT(4),
    LINK(5),
    RED_PACKET(6),
    TIPS(7),
    VIDEO_LINK(8),
    TEASE_GIFT(9),
    LUCK_GIFT(10),
    PUSH_JUMP(11),
    PUSH_JUMP_PIC(12),
    LIGHT_GREET(13),
    EMOTION(14),
    LUCKY_BALL_VOICE(15),
    FEMALE_DATE(16),
    INFO_CARD(17),
    GIFT_GUIDE(18),
    H5_ACTIVITY(19),
    GUARDIAN_INVITE(20),
    BOX_SEND(21),
    BOX_OPEN(22),
    BOX_ASK(23),
    NEW_USER_VIDEO_CALL(24),
}
