/*
 * Response wrapper for gift badges, where dm_error and error_msg carry the server status.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftBadgeResources(
    @SerializedName("dm_error")
    val dmError: Int,
    @SerializedName("error_msg")
    val errorMsg: String,
    @SerializedName("icon_info")
    val giftBadges: List<GiftBadgeBean>
) : ProguardKeep
