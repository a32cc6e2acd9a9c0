/*
 * Holds one guardian user parsed from JSON, each property bound to the key in its SerializedName
 * annotation.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Day counts arrive as ready-made text, not numbers; the three flags default to false when left
 * out of a Kotlin constructor call.
 */
data class GuardUserBean(
  /**
   * 用户id
   */
  @SerializedName("id") val id: Int,

  /**
   * 昵称
   */
  @SerializedName("nick") val nick: String,

  /**
   * 头像
   */
  @SerializedName("portrait") val portrait: String,

  /**
   * 已守护多少天
   */
  @SerializedName("guarded_days_text") val guardedDays: String,

  /**
   * 守护剩余天数
   */
  @SerializedName("remaining_days_text") val remainingDays: String,

  /**
   * 年度会员、认证、会员：决定昵称颜色
   */
  @SerializedName("is_year_vip") val isYearVer: Boolean = false,
  @SerializedName("is_verified") val isVer: Boolean = false,
  @SerializedName("is_vip") val isVip: Boolean = false
): ProguardKeep {
}
