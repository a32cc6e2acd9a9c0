/*
 * Pairs an online user with whether they have been greeted.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

data class OnlineUserBean(
  /**
   * 用户
   */
  @SerializedName("user") val user: UserModel,

  /**
   * 是否打招呼 1-是
   */
  @SerializedName("is_greet") val isGreet: Int
): ProguardKeep {

  /**
   * Only 1 means greeted; any other value gives false.
   */
  fun isGreet() = isGreet == 1
}
