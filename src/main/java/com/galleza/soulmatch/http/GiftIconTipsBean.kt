package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Data of api/gift/icon_tips: the newest gift-wall version and the last expired bag gift, each with
 * the tip text to show for it.
 */
class GiftIconTipsBean(
    @SerializedName("gift_wall")
    val giftWall: GiftWall?,
    @SerializedName("gift_bag")
    val giftBag: GiftBag?
) : ProguardKeep {

    class GiftWall(
        @SerializedName("version_id")
        val versionId: Int,
        @SerializedName("text")
        val text: String?
    ) : ProguardKeep

    class GiftBag(
        @SerializedName("last_expire_id")
        val lastExpireId: Int,
        @SerializedName("text")
        val text: String?
    ) : ProguardKeep
}
