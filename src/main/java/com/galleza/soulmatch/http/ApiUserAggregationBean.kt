/*
 * Holds aggregated profile data read from JSON through the SerializedName keys. Each nested part
 * is nullable, so an absent key leaves it null. The constructor defaults set familyMemberCount,
 * showLevel and showGift to 1. The two helpers turn the display flags into booleans for callers.
 */
package com.galleza.soulmatch.http

import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * show_level_info：展示用户等级信息 1：展示
 * show_gift_info：展示用户礼物信息 1：展示
 */
class ApiUserAggregationBean constructor(
    @SerializedName("distance") val distance: Float? = null,
    @SerializedName("like") val like: UserLikeBean? = null,
    @SerializedName("voice_signature") val signature: UserSignatureBean? = null,
    @SerializedName("share") val share: UserShareBean? = null,
    @SerializedName("family") val family: FamilyDetailModel? = null,
    @SerializedName("family_member_count") val familyMemberCount: Int = 1,
    @SerializedName("gift") val giftNumBean: GiftNumBean? = null,
    @SerializedName("show_level_info") val showLevel: Int = 1,
    @SerializedName("show_gift_info") val showGift: Int = 1,
    @SerializedName("vehicle") val vehicle: VehicleBean? = null,
    @SerializedName("guardian") val guardian: GuardianInfoBean? = null,
) : ProguardKeep {
  /**
   * Only the exact value 1 returns true; 0, 2 or any other number returns false.
   */
  fun canShowLevelInfo() = showLevel == 1
  /**
   * Uses the same exact-match rule on showGift.
   */
  fun canShowGiftInfo() = showGift == 1
}
