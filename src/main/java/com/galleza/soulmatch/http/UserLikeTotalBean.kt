/*
 * Holds the user_like_total_num count, read from JSON through the Gson key mapping.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserLikeTotalBean(
        @SerializedName("user_like_total_num")
        val userLikeTotalNum: Int
) : ProguardKeep
