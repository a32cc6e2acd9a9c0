/*
 * Response with two separate user lists, users and user_list, and a popup flag.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class ApiUserFateListBean constructor(
    @SerializedName("need_pop") val needPop: Int,
    @SerializedName("users") val users: List<UserModel>,
    @SerializedName("user_list") val userList: List<UserModel>
) : ProguardKeep {
  /**
   * Returns true only when need_pop is exactly 1.
   */
  fun needPop() = needPop == 1
}
