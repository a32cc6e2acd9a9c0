/*
 * A page of online users from "list", plus a "has_more" integer that hadMore turns into a boolean.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserOnlineListBean(
    @SerializedName("list") val list: List<UserOnlineBean>,
    @SerializedName("has_more") val hasMore: Int = 0
) : ProguardKeep {

    /**
     * Only exactly 1 means more pages; 0, 2 or a missing field give false.
     */
    fun hadMore(): Boolean {
        return hasMore == 1
    }
}
