/*
 * One page of VideoAppointmentInfoBean users, with an Int has_more flag.
 */
package com.galleza.soulmatch.link.model

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiVideoAppointmentQueryBean(
    @SerializedName("users")
    val users: ArrayList<VideoAppointmentInfoBean>,
    @SerializedName("has_more")
    val hasMore: Int
) : ProguardKeep {
    /**
     * True only when has_more equals exactly 1.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
