/*
 * Adds an extra block to GiftResource; equality rests only on aid and resId.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName

class MultiGiftResource(
  @SerializedName("extra")
  val extra: GiftResourceExtra
): GiftResource() {

  override fun equals(other: Any?): Boolean {
    if (other !is MultiGiftResource) return false
    return this.aid == other.aid && this.resId == other.resId
  }

  override fun hashCode(): Int {
    // The hash uses the same two fields as equals.
    return this.aid * 31 + resId
  }
}
