/*
 * Gson-mapped payload with a content string and a count declared with default 0.
 */
package com.galleza.soulmatch.message.view

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserOnlineConnection(
    @SerializedName("content") val content: String,
    @SerializedName("count") val count: Int = 0
) : ProguardKeep
