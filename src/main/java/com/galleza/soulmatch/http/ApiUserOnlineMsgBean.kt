/*
 * Content string and count, which default to empty and 0 when the JSON omits them.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserOnlineMsgBean(
    @SerializedName("content") val content: String = "",
    @SerializedName("count") val count: Int = 0,
) : ProguardKeep
