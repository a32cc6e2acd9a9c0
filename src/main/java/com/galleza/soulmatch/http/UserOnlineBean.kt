/*
 * Carries one user's online entry: the UserModel plus intimacy value, same-province flag, online
 * status and online_before text. Gson fills each of these from the JSON key named beside it, and
 * the flags are Int values rather than Booleans.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class UserOnlineBean(
    @SerializedName("user")
    val user: UserModel,
    @SerializedName("value")
    val intimacyValue: String = "",
    @SerializedName("same_province")
    val sameProvince: Int = 0,
    @SerializedName("online_status")
    val isOnline: Int = 0,
    @SerializedName("online_before")
    val onlineBefore: String = ""
) : ProguardKeep
