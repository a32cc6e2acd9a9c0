/*
 * Models a gift record read from JSON by Gson, with each field bound to its key by SerializedName
 * and defaults of -1, 0 or empty marking absent values. Helper checks classify the record:
 * busi_type marks lucky gifts, lucky_id marks gifts that came from one, and is_feedback controls
 * feedback. The animation kind comes from looking up res_id in Video3DManager. Many fields are
 * var, so a received gift can be adjusted in place, and safeCopy rebuilds it with defaults for
 * fields Gson left null.
 */
package com.galleza.soulmatch.bean

import com.galleza.windmoon.Video3DManager
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this class
 * on the JVM.
 */
data class GiftBean(@SerializedName("id")
                    val id: Int = -1,
                    @SerializedName("image")
                    val image: String = "",
                    @SerializedName("name")
                    val name: String = "",
                    @SerializedName("gold")
                    val gold: Int = -1,
                    @SerializedName("type")
                    val type: Int = -1,
                    @SerializedName("busi_type")
                    val busiType: Int = -1,
                    @SerializedName("gift_icon_id")
                    val giftBadgeId: List<Int> = listOf(0),
                    @SerializedName("max_num")
                    val maxNum: Int? = null,
                    @SerializedName("desc_img")
                    val descImg: String? = null,
                    @SerializedName("desc_url")
                    val descUrl: String? = null,
                    @SerializedName("is_feedback")
                    var isFeedBack: Int = 0,
                    @SerializedName("gift_type")
                    val giftType: Int = 0,
                    @SerializedName("lucky_id")
                    var luckyId: Int = -1,
                    @SerializedName("lucky_gold")
                    var luckyGold: Int = -1,
                    @SerializedName("lucky_name")
                    var luckyName: String = "",
                    @SerializedName("count")
                    var count: Int = 0,
                    @SerializedName("start_time")
                    var startTime: Long = -1,
                    @SerializedName("end_time")
                    var endTime: Long = -1,
                    @SerializedName("intimacy_value")
                    val intimacyValue: Float = -1f,
                    @SerializedName("num")
                    var num: Int = -1,
                    @SerializedName("seq")
                    var seq: Int = 0,
                    @SerializedName("combo_code")
                    var comboCode: Long = -1,
                    @SerializedName("res_id")
                    var giftResId: Int = -1,
                    @SerializedName("mediaPath")
                    var mediaPath: String = "",
                    @SerializedName("buz_id")
                    var buzId: Int = -1,
                    @SerializedName("live_id")
                    var liveId: String? = null,
                    @SerializedName("is_tease_gift")
                    var isTeaseGift: Boolean = false
) : ProguardKeep {

    // busiType == 2
    fun isLuckyGift() = busiType == 2

    // True only for a positive luckyId, so the -1 default and 0 both count as not from a lucky
    // gift.
    val isFromLuckyGift get() = luckyId > 0

    // Only -1 turns feedback off, so the default 0 and any other value, such as 1, allow it.
    fun isCanFeedBack(): Boolean {
        // A gift with is_feedback of 0 returns true here.
        return isFeedBack != -1
    }

    // The same check, for the callers that read it as a property.
    val isCanFeedBack: Boolean @JvmName("canFeedBack") get() = isCanFeedBack()

    // gift type 101: spine animation
    fun isSpineGift(): Boolean {
        // Each call repeats the Video3DManager lookup, and the SVGA and video checks compare the
        // same result, so at most one of the three can be true.
        return Video3DManager.getGiftTypeByResId(giftResId) == 101
    }

    // gift type 106: SVGA animation
    fun isSVGAGift(): Boolean {
        return Video3DManager.getGiftTypeByResId(giftResId) == 106
    }

    // gift type 107: video
    fun isVideoGift(): Boolean {
        return Video3DManager.getGiftTypeByResId(giftResId) == 107
    }

    // Maps any luckyId that is not positive, such as 0, to -1, so callers see a single sentinel
    // that agrees with isFromLuckyGift.
    fun getLuckyGiftId() = if (luckyId > 0) luckyId else -1

    // Gson may leave non-null fields as null, so fall back to defaults for those
    fun safeCopy() = copy(id,
        image,
        name,
        gold,
        type,
        busiType,
        giftBadgeId ?: listOf(0),
        maxNum,
        descImg,
        descUrl,
        isFeedBack,
        giftType,
        luckyId,
        luckyGold,
        luckyName ?: "",
        count,
        startTime,
        endTime,
        intimacyValue,
        num,
        seq,
        comboCode,
        giftResId,
        mediaPath ?: "",
        buzId,
        liveId,
        isTeaseGift = isTeaseGift)
}
