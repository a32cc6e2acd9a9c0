package com.galleza.soulmatch.bean

/**
 * Gift kinds as the server's gift "type" carries them: a combo gift is sent one at a time with a
 * combo code and sequence, a bag gift comes from the user's gift bag.
 */
enum class GiftType(val value: Int) {
    COMBO(2),
    BAG(3)
}
