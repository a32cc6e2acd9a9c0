/*
 * Carries the appointment users and extended user entries read from JSON.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

/**
 * Both lists default to empty lists instead of null.
 */
class ApiUserAppointmentUserListBean constructor(
    @SerializedName("user_list") val userList: List<UserModel> = emptyList(),
    @SerializedName("extend_user_list") val extendUserList: List<ExtendUserBean> = emptyList()
) : ProguardKeep
