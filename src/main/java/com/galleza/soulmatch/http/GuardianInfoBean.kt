/*
 * Carries one guardian's identity and remaining guard time, parsed from JSON.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Unlike GuardUserBean, the id is keyed uid, and no VIP or verified flags are included.
 */
data class GuardianInfoBean(
  /**
   * 展示类型
   */
  @SerializedName("show_type") val showType: Int,

  /**
   * 守护者的uid
   */
  @SerializedName("uid") val uid: Int,

  /**
   * 守护者的nick
   */
  @SerializedName("nick") val nick: String,

  /**
   * 守护者的头像
   */
  @SerializedName("portrait") val portrait: String,

  /**
   * 守护剩余天数
   */
  @SerializedName("remaining_days_text") val remainingDays: String
): ProguardKeep {

}
