/*
 * Wraps one page of guardian users plus a more-pages flag.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class GuardUserList(
  /**
   * 守护者用户列表
   */
  @SerializedName("list") val list: List<GuardUserBean>,

  /**
   * 是否还有更多用户
   */
  @SerializedName("has_more") val hasMore: Int
): ProguardKeep {
  /**
   * Only 1 counts as more; 0 or any other value gives false.
   */
  fun hasMore(): Boolean {
    return hasMore == 1
  }
}
