/*
 * Holds a group-chat gift message's fields, mapped from snake_case JSON keys, and turns them into
 * a GiftBean. toGiftBean first looks up the gift by id in GiftsManager and works on the result of
 * safeCopy, overriding only the count, resource and lucky fields. If the gift id is unknown, it
 * builds a new GiftBean from this message's own fields.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.GiftsManager
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GroupChatGiftContent(
        @SerializedName("gift_id")
        val giftId: Int = -1,
        @SerializedName("gift_name")
        val giftName: String = "",
        @SerializedName("sub_res")
        val subRes: GroupChatGiftSubRes = GroupChatGiftSubRes(1),
        @SerializedName("res_id")
        var resId: Int = -1,
        @SerializedName("gold")
        var gold: Int = -1,
        @SerializedName("seq")
        val seq: Int = -1,
        @SerializedName("gift_type")
        val type: Int = -1,
        @SerializedName("combo_code")
        val comboCode: String = "",

        /**
         * 亲密度
         */
        @SerializedName("intimacy_value")
        val intimacyValue: Float = -1f
) : ProguardKeep {

    /**
     * Gift count comes from the sub-resource's bundle, so with the default sub_res it is 1.
     */
    val giftNum: Int
        get() = subRes.bundle


    fun toGiftBean(): GiftBean {
        // When getGiftById returns null, the name, gold, type and intimacy values come from this
        // message instead.
        val giftBean = GiftsManager.getGiftById(giftId)
                ?.safeCopy()
                ?.also {
                    it.num = giftNum
                    it.giftResId = resId
                    it.luckyId = subRes.luckyId
                    it.luckyName = subRes.luckyName?: ""
                    it.luckyGold = subRes.luckyGold
                } ?: GiftBean(id = giftId,
                name = giftName,
                gold = gold,
                type = type,
                luckyName = subRes.luckyName ?: "",
                intimacyValue = intimacyValue,
                num = giftNum,
                giftResId = resId,
                luckyId = subRes.luckyId,
                luckyGold = subRes.luckyGold
        )
        return giftBean
    }
}
