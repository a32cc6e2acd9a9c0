/*
 * Single-field request body; Gson writes liveId under the JSON key liveid.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupKeepAliveHttpParam(
    @SerializedName("liveid") val liveId: Int
) : ProguardKeep
