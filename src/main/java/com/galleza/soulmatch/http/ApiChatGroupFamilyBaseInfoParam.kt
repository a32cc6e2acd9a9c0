/*
 * Request parameter carrying one live id, which Gson serializes under the key liveid.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupFamilyBaseInfoParam(
        @SerializedName("liveid")
        val liveId: Int
) : ProguardKeep
