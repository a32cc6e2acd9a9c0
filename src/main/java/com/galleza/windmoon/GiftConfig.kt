package com.galleza.windmoon

import com.galleza.soulmatch.bean.GiftBean

/**
 * Gift lookups by the names the message and send-dialog code use, answered by GiftResourceManager.
 */
object GiftConfig {
    fun getGiftById(giftId: Int): GiftBean? = GiftResourceManager.getGiftBean(giftId)

    fun getGiftPic(resId: Int): String = GiftResourceManager.getGiftPic(resId)

    fun getMaxGold(): Int = GiftResourceManager.maxGold
}

/** Gift pictures under the resource helper's name. */
fun ResourceHelper.getGiftPic(giftId: Int): String = GiftResourceManager.getGiftPic(giftId)
