package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Absent keys leave these non-null Strings null, since Gson bypasses the constructor.
 */
data class PrivilegeNoticeBean(
        @SerializedName("type")
        val type: Int,

        @SerializedName("ver")
        val version: String,

        @SerializedName("desc")
        val desc: String

) : ProguardKeep {
        /** The privilege item (frame, car, effect or medal id) the notice is about. */
        @SerializedName("item_id")
        val itemId: Int = 0
}
