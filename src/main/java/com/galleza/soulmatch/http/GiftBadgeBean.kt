/*
 * One gift badge as Gson reads it: the numeric icon_id and the icon_pic string.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class GiftBadgeBean(
    @SerializedName("icon_id")
    val iconId: Int,
    @SerializedName("icon_pic")
    val iconPic: String
) : ProguardKeep
