/*
 * Describes one consumed item toward intimacy progress, parsed from JSON with its id, icon and
 * count.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class IntimacyProgressGift(
  /**
   * 消耗道具id
   */
  @SerializedName("id") val id: Int,

  /**
   * 道具图标
   */
  @SerializedName("image") val image: String,

  /**
   * 道具数量
   */
  @SerializedName("count") val count: Int
): ProguardKeep {
}
