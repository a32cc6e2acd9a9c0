/*
 * Carries a gift message payload that Gson reads from snake_case JSON keys, and turns it into a
 * GiftBean. toGiftBean looks the gift up in GiftConfig by giftId. If it is found, the copy's
 * count, image id and lucky fields are overwritten from this payload. If it is not found, the
 * GiftBean is built only from this payload's own fields, including name, gold, intimacy and
 * feedback flag.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.GiftConfig
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class IMGiftContent(

        // 礼物id

        @SerializedName("gift_id")
        var giftId: Int = -1,

        // 礼物名
        @SerializedName("gift_name")
        var giftName: String = "",

        // 额外的信息
        @SerializedName("sub_res")
        val subRes: ImGiftSubRes = ImGiftSubRes(1),

        // 图id
        @SerializedName("res_id")
        var resId: Int = -1,

        // 礼物价值
        @SerializedName("gold")
        var gold: Int = -1,

        @SerializedName("seq")
        var seq: Int = -1,

        /**
         * 礼物连击的type
         */
        @SerializedName("gift_type")
        var type: Int = -1,


        @SerializedName("combo_code")
        var comboCode: String = "",

        // 亲密度
        @SerializedName("intimacy_value")
        val intimacyValue: Float = -1f,

        @SerializedName("gift_is_feedback")
        val isFeedBack: Int = 0,

        ) : ProguardKeep {
    /**
     * The count comes from the nested sub_res object's bundle value, not from a top-level field.
     */
    val giftNum: Int get() = subRes.bundle
    /**
     * On the config path, name, gold, intimacyValue and isFeedBack come from the config entry
     * rather than this payload. A null luckyName becomes "" on both paths.
     */
    fun toGiftBean(): GiftBean =
            GiftConfig.getGiftById(giftId)?.safeCopy()
                    ?.apply {
                        num = giftNum
                        giftResId = resId
                        luckyId = subRes.luckyId
                        luckyName = subRes.luckyName.orEmpty()
                        luckyGold = subRes.luckyGold
                    }


                    ?: GiftBean(
                            id = giftId,
                            name = giftName,
                            gold = gold,
                            num = giftNum,
                            intimacyValue = intimacyValue,
                            giftResId = resId,
                            luckyId = subRes.luckyId,
                            luckyName = subRes.luckyName.orEmpty(),
                            luckyGold = subRes.luckyGold,
                            isFeedBack = isFeedBack
                    )

}
