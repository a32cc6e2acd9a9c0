/*
 * One friend entry read from JSON; since every constructor parameter has a default, missing keys
 * leave 0 or an empty string rather than null.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiFriendItemBean(@SerializedName("uid")
                             var userId: Int = 0,
                             @SerializedName("nick")
                             var nick: String = "",
                             @SerializedName("portrait")
                             var portrait: String = "",
                             @SerializedName("online")
                             var online:Int = 0
                             ) : ProguardKeep {

    /**
     * Prints userId, nick and portrait but leaves out online.
     */
    override fun toString(): String {
        return "ApiFriendItemBean(userId=$userId, nick='$nick', portrait='$portrait')"
    }
}
